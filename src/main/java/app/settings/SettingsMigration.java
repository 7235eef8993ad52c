/*
 * Copies every value from a legacy platform preferences file into the SDK settings store on the
 * first call, then marks the store as migrated and empties the legacy file. Later calls stop at
 * the flag check.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.AppRuntime;

import java.util.Map;
import java.util.Set;

/**
 * Moves settings kept in the platform preferences file of the same name into the SDK's settings
 * store, once.
 */
public final class SettingsMigration {

    /**
     * Key in the SDK store whose true value means the copy has already run.
     */
    private static final String MIGRATED = "SETTINGS_MIGRATED";

    private SettingsMigration() {
    }

    @SuppressWarnings("unchecked")
    public static void migrate() {
        SettingsManager settings = SettingsManager.getInstance();
        if (settings.getBoolean(MIGRATED, false)) {
            return;
        }
        SharedPreferences legacy = AppRuntime.getContext().getSharedPreferences("PerfectLibSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Each value is stored under its own key with the matching typed setter; an empty legacy
        // file still gets the flag set.
        for (Map.Entry<String, ?> entry : legacy.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof String) {
                editor.putString(entry.getKey(), (String) value);
            } else if (value instanceof Set) {
                // Platform string sets hold only strings, so this unchecked cast holds.
                editor.putStringSet(entry.getKey(), (Set<String>) value);
            }
        }
        // The flag goes in the same synchronous commit as the copied values, so both are written
        // before the legacy file is cleared.
        editor.putBoolean(MIGRATED, true).commit();
        legacy.edit().clear().apply();
    }
}
