/*
 * Persists one LookList as JSON under a single key in a database-backed SharedPrefs store.
 * cacheLook serializes the list with the shared Gson and returns its argument, loadLook parses the
 * stored string back, and clearLook removes the key. Only one list is held at a time, so each
 * cacheLook replaces the one before it.
 */
package app.makeup.net;

import app.prefs.DatabaseSharedPreferences;
import app.prefs.SharedPrefs;
import app.sdkinit.SettingsHolder;

public final class LookListCache
{

    /**
     * Shared instance that LookCacheUpdateHandler writes through; the public constructor can still
     * create others over the same store.
     */
    public static final LookListCache INSTANCE = new LookListCache();
    private final String cacheKey = "cacheKey";
    private final SharedPrefs cache;

    public LookListCache()
    {
        cache = new SharedPrefs(DatabaseSharedPreferences.getInstance("com.torletro.youcammakeup.utility.networkcache.GetLookListCacheProvider"));
    }

    private void saveLook(com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList lookList)
    {
        // Serializes the whole list into one string, so a partial update means re-saving the
        // entire list.
        cache.putStringIfChanged(cacheKey, SettingsHolder.GSON.toJson(lookList));
    }

    public final com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList loadLook()
    {
        // The result reflects the last cacheLook unless clearLook ran after it.
        return (com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList)SettingsHolder.GSON.fromJson(cache.getString(cacheKey, ""), com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList.class);
    }

    public final com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList cacheLook(com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList lookList)
    {
        saveLook(lookList);
        return lookList;
    }

    public final void clearLook()
    {
        cache.removeKey(cacheKey);
    }
}
