package startup;

import android.content.Context;

import app.smp.AppInfo;

/** Loads the push configuration saved at init when a job starts in a fresh process (boot, update). */
public class SdkInitializer {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Context context) {
        AppInfo.getInstance().load(context);
        initialized = true;
    }
}
