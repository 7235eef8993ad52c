/*
 * Static access to the registered application context and to values derived from it. Every
 * accessor except postToMain goes through getContext, so they throw IllegalStateException until
 * AppContextHolder holds a context.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.config.AppContextHolder;
import app.threading.CallbackExecutor;

/**
 * The SDK's view of the host application: its context, debug flag and main thread.
 */
public final class AppRuntime {

    private AppRuntime() {
    }

    public static Context getContext() {
        Context context = AppContextHolder.get();
        if (context == null) {
            throw new IllegalStateException("application context isn't registered");
        }
        return context;
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit in the host app's application flags.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void postToMain(Runnable runnable) {
        CallbackExecutor.MAIN.execute(runnable);
    }
}
