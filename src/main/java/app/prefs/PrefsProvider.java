package app.prefs;

import android.content.SharedPreferences;

/**
 * Opens the SDK's named preference stores, kept in the SDK's own database.
 */
final class PrefsProvider {

    private PrefsProvider() {
    }

    static SharedPreferences open(String name) {
        return DatabaseSharedPreferences.getInstance(name);
    }
}
