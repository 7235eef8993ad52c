package app.io;

/**
 * Path strings in one form: single separators and no trailing separator.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String normalize(String path) {
        String normalized = path.replaceAll("/{2,}", "/");
        if (normalized.length() > 1 && normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }
}
