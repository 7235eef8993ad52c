/*
 * Tracks when a disk cache was last cleaned by keeping a millisecond timestamp under a single
 * storage key. Callers ask isCacheWindowExpired and, after cleaning, call updateCacheWindow to
 * restart the window from now.
 */
package com.zendevia.storage.internal

import com.zendevia.storage.CacheWindowManager
import com.zendevia.storage.KeyValueStorage

internal class CacheWindowManagerImpl(
    private val keyValueStorage: KeyValueStorage,
    private val cacheWindowInMillis: Long,
) : CacheWindowManager {
    override fun isCacheWindowExpired(): Boolean {
        val latestCleanUpTimeStamp = keyValueStorage.getLong(LATEST_CLEAN_UP_TIME_STAMP_KEY)
        if (latestCleanUpTimeStamp == 0L) {
            // No time stamp stored yet: start the window now
            keyValueStorage.setValue(LATEST_CLEAN_UP_TIME_STAMP_KEY, System.currentTimeMillis())
            return false
        }
        // The comparison is strict: with a 1000 ms window, 1000 ms elapsed is not expired, but
        // 1001 ms is.
        return (System.currentTimeMillis() - latestCleanUpTimeStamp) > cacheWindowInMillis
    }

    override fun updateCacheWindow() {
        keyValueStorage.setValue(LATEST_CLEAN_UP_TIME_STAMP_KEY, System.currentTimeMillis())
    }

    companion object {
        private const val LATEST_CLEAN_UP_TIME_STAMP_KEY =
            "DISK_CACHE_LATEST_CLEAN_UP_TIME_STAMP_KEY"
    }
}
