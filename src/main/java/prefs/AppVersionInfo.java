/*
 * Reads and writes the app version name kept in the private YmkDatabaseVersion preferences.
 * getVersionName returns an empty string when none has been saved.
 */
package prefs;

import android.content.Context;

import app.runtime.AppRuntime;

/**
 * The app version the built-in database was last copied for.
 */
public final class AppVersionInfo {

    private static final String PREFS = "YmkDatabaseVersion";
    private static final String KEY = "versionName";

    private AppVersionInfo() {
    }

    public static String getVersionName() {
        return AppRuntime.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setVersionName(String versionName) {
        // apply persists in the background, but later reads see the new value at once.
        AppRuntime.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, versionName).apply();
    }
}
