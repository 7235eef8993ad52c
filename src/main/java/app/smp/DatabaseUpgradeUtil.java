/*
 * Wraps one private preferences file in a lazily created process-wide instance. Each store method
 * writes one key with an asynchronous apply, and each read method returns the given default when
 * the key is absent.
 */
package app.smp;

import android.content.Context;
import android.content.SharedPreferences;

/** The direct-mode store behind SmpPreferences: the app's own preferences file. */
class DatabaseUpgradeUtil {
    private static DatabaseUpgradeUtil instance;
    private final SharedPreferences prefs;

    private DatabaseUpgradeUtil(Context context) {
        // Using the application context keeps the instance from holding on to the context of
        // whichever caller came first.
        prefs = context.getApplicationContext().getSharedPreferences("smp_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed on
     * later calls is not used.
     */
    static synchronized DatabaseUpgradeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUpgradeUtil(context);
        }
        return instance;
    }

    void storeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    void storeInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    void storeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    void storeString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    int readInteger(String key, int def) {
        return prefs.getInt(key, def);
    }

    long readLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    String readString(String key, String def) {
        return prefs.getString(key, def);
    }

    void removeKey(String key) {
        prefs.edit().remove(key).apply();
    }
}
