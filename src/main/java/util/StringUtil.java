package util;

import java.util.Locale;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * A message digest as compared and sent back: trimmed and lower case; null becomes "".
     */
    public static String normalizeDigest(String digest) {
        return digest == null ? "" : digest.trim().toLowerCase(Locale.US);
    }
}
