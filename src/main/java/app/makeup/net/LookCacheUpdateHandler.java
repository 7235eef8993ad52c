/*
 * Cache step in a response pipeline that writes a LookList into the shared LookListCache and
 * returns the same object, so later steps see the list unchanged.
 */
package app.makeup.net;

import app.prefs.CacheStrategies;
import app.prefs.Logger2;

final class LookCacheUpdateHandler
    implements CacheStrategies.ResponseConverter
{

    private final LookListCache cache = LookListCache.INSTANCE;

    @Override
    public final Object convert(Object obj)
    {
        // The cast throws ClassCastException if anything other than a LookList arrives.
        return updateCache((com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList)obj);
    }

    public final com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList updateCache(com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.look.LookList lookList)
    {
        // Logs the list before it is stored, which helps trace what was cached.
        Logger2.log("DataHandlers1", (new StringBuilder("[")).append(LookCacheUpdateHandler.class.getName()).append("]updateCache:").append(lookList).toString());
        return cache.cacheLook(lookList);
    }
}
