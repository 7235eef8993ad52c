package pelrovia.util;

import android.util.Log;

/** Log output of the sign-in SDK. */
public final class SaLog {
    private SaLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
