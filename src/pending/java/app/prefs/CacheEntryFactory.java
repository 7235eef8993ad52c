package app.prefs;

import cache.ValueLoader;

final class CacheEntryFactory extends ValueLoader {
    @Override
    public final Object load(Object db) throws Exception {
        // Treats the cache key as the database name; the byte argument is always zero here.
        return new DatabaseSharedPreferences((String) db, (byte) 0);
    }
}
