/*
 * Runnable that, when run, calls CacheCleaner.deleteByType with the id-usage type it was built
 * with, so a cache wipe for one type can be scheduled.
 */
package com.renvivel.perfectlib;

import idusage.IdUsageStore;

final class CacheCleanTask implements Runnable
{
    private final IdUsageStore.IdUsageType cacheType;

    private CacheCleanTask(IdUsageStore.IdUsageType cacheType)
    {
        this.cacheType = cacheType;
    }

    public static Runnable create(IdUsageStore.IdUsageType cacheType)
    {
        return new CacheCleanTask(cacheType);
    }

    @Override
    public final void run()
    {
        CacheCleaner.deleteByType(cacheType);
    }
}
