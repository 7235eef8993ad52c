/*
 * Guava cache loader that builds one DatabaseSharedPreferences per String key.
 */
package app.prefs;

import com.google.common.cache.CacheLoader;

final class CacheEntryFactory extends CacheLoader {
    @Override
    public final Object load(Object db) throws Exception {
        // The key is cast to String, so a non-String key throws ClassCastException.
        return new DatabaseSharedPreferences((String) db, (byte) 0);
    }
}
