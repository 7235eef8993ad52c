/*
 * Concrete SharedPrefsBase over a single SharedPreferences instance, supplied directly or opened
 * by name, and returned by both prefsObject and prefs.
 */
package app.prefs;

import android.content.SharedPreferences;

public class SharedPrefs extends SharedPrefsBase {

    private final SharedPreferences sharedPrefs;

    public SharedPrefs(DatabaseSharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    public SharedPrefs(String sharedPrefsName) {
        this.sharedPrefs = PrefsProvider.open(sharedPrefsName);
    }

    @Override
    protected Object prefsObject() {
        return this.sharedPrefs;
    }

    @Override
    protected final SharedPreferences prefs() {
        return this.sharedPrefs;
    }
}
