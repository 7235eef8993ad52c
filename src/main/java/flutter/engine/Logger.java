/*
 * Forwards error, warning and wtf messages to android.util.Log, with or without a throwable, and
 * turns a throwable's stack trace into text.
 */
package flutter.engine;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Facade for logging.
 */
public class Logger {
    /**
     * Verbose, debug and info have empty bodies, so those messages are dropped whatever the tag.
     */
    public static void verbose(@NonNull String tag, @NonNull String message) {
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        Log.e(tag, message);
    }

    /**
     * The throwable is passed to Log.e so its stack trace is logged after the message.
     */
    public static void errorWithCause(
            @NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        Log.e(tag, message, error);
    }

    @NonNull
    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
    }

    public static void info(@NonNull String tag, @NonNull String message) {
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        Log.w(tag, message);
    }

    public static void warnWithCause(
            @NonNull String tag, @NonNull String message, @NonNull Throwable error) {
        Log.w(tag, message, error);
    }

    public static void wtf(@NonNull String tag, @NonNull String message) {
        Log.wtf(tag, message);
    }
}
