package common;

import android.util.Log;

/** Log output (the sign-in URL builders; info and error with a throwable are what perfectlib calls). */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void exception(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
