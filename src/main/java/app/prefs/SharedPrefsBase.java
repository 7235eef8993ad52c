/*
 * Base SharedPreferences that forwards every read, edit and listener call to the instance from
 * prefs(), rejects null keys on reads, and adds helpers that write only when the stored value
 * differs.
 */
package app.prefs;

import android.content.SharedPreferences;

import delegation.DelegatingObject;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class SharedPrefsBase extends DelegatingObject implements SharedPreferences {

    SharedPrefsBase() {}

    /**
     * Throws NullPointerException with this message for a null key; otherwise returns the key.
     */
    private static String requireKey(String key) {
        return Objects.requireNonNull(key, "key can't be null");
    }

    protected abstract SharedPreferences prefs();

    /**
     * Uses commit, so the clear happens synchronously and the return value reports whether it was
     * written.
     */
    public final boolean clearAll() {
        return edit().clear().commit();
    }

    @Override
    public final boolean contains(String key) {
        return prefs().contains(key);
    }

    @Override
    public final Editor edit() {
        return prefs().edit();
    }

    public final void putBooleanIfChanged(String key, boolean value) {
        // A null key throws first; the write is skipped only when the key exists and already holds
        // value, so an absent key is always written, even when value equals the default false.
        if (!(requireKey(key) != null && contains(key) && getBoolean(key, false) == value)) {
            // apply writes asynchronously and returns nothing.
            edit().putBoolean(key, value).apply();
        }
    }

    public final void putIntIfChanged(String key, int value) {
        // Same rule as the boolean helper: a stored 5 and value 5 skips the write, while an absent
        // key writes even for 0.
        if (!(requireKey(key) != null && contains(key) && getInt(key, 0) == value)) {
            edit().putInt(key, value).apply();
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        return prefs().getAll();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(requireKey(key), defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return prefs().getFloat(requireKey(key), defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return prefs().getInt(requireKey(key), defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return prefs().getLong(requireKey(key), defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return prefs().getString(requireKey(key), defValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        // Yields null only when the key is absent and defValues is null.
        Set<String> result = prefs().getStringSet(requireKey(key), defValues);
        if (result == null) {
            return null;
        }
        // Callers get a read-only view, so add or remove throws UnsupportedOperationException.
        return Collections.unmodifiableSet(result);
    }

    public final void putStringIfChanged(String key, String value) {
        // The write is skipped when the key exists and the stored string equals value, or when
        // both the stored string and value are null; e.g. stored "a" with value "a" skips, stored
        // "a" with null writes.
        if (!(requireKey(key) != null && contains(key)
                && (getString(key, null) == null && value == null
                      || getString(key, null) != null && getString(key, null).equals(value)))) {
            edit().putString(key, value).apply();
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public final void removeKey(String keyToRemove) {
        // Unlike the getters, this does not check the key for null.
        edit().remove(keyToRemove).apply();
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
