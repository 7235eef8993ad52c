/*
 * A static logging front end: each method picks an android.util.Log level and hands the tag,
 * message and optional throwable to LoggerConfig.write. It returns that call's result: 0 when the
 * entry is filtered out, otherwise the text length. The short names and the WithCause variants
 * delegate to the full-named methods at the same level.
 */
package app.prefs;

import android.util.Log;

import app.logging.LoggerConfig;

/**
 * The SDK logger: logcat and the file log, as set in {@link LoggerConfig}.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static int debug(String tag, String msg) {
        return LoggerConfig.write(Log.DEBUG, tag, msg, null);
    }

    public static int debug(String tag, String msg, Throwable t) {
        return LoggerConfig.write(Log.DEBUG, tag, msg, t);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        return LoggerConfig.write(Log.INFO, tag, msg, null);
    }

    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return LoggerConfig.write(Log.WARN, tag, msg, null);
    }

    public static int warn(String tag, String msg, Throwable t) {
        return LoggerConfig.write(Log.WARN, tag, msg, t);
    }

    public static int warnWithCause(String tag, String msg, Throwable t) {
        return warn(tag, msg, t);
    }

    public static int error(String tag, String msg) {
        return LoggerConfig.write(Log.ERROR, tag, msg, null);
    }

    public static int error(String tag, String msg, Throwable t) {
        return LoggerConfig.write(Log.ERROR, tag, msg, t);
    }

    public static int errorWithCause(String tag, String msg, Throwable t) {
        return error(tag, msg, t);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    /**
     * For failures the SDK can't recover from; written at assert level.
     */
    public static int fatal(String tag, String msg, Throwable t) {
        // ASSERT is the highest android.util.Log level, so it passes any threshold set to one of
        // those levels.
        return LoggerConfig.write(Log.ASSERT, tag, msg, t);
    }

    public static int e(String tag, String msg, Throwable t) {
        return error(tag, msg, t);
    }

    public static int log(String tag, String msg) {
        // The two-argument log writes at DEBUG, so the default INFO thresholds drop it.
        return debug(tag, msg);
    }

    /**
     * Always written at error level, for reports that are wanted whatever the level.
     */
    public static int log(String tag, String msg, Throwable t) {
        // It is still dropped when no sink is on or both thresholds are above ERROR.
        return error(tag, msg, t);
    }
}
