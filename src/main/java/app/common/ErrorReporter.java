package app.common;

import android.os.Looper;

import app.prefs.Logger2;

/**
 * Reports SDK failures to the log; once installed it also reports uncaught exceptions before the
 * previous handler gets them.
 */
public final class ErrorReporter {

    private static boolean installed;

    private ErrorReporter() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            report(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }

    public static void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the main thread.");
        }
    }

    public static void report(Throwable t) {
        Logger2.error("ErrorReporter", "report", t);
    }

    /**
     * Reports storage work that runs on the main thread.
     */
    public static void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report(new IllegalStateException("disk access on the main thread"));
        }
    }
}
