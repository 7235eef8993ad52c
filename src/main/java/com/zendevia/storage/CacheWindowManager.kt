package com.zendevia.storage

/** Tracks when a cache was last cleaned and whether its window has run out. */
interface CacheWindowManager {
    fun isCacheWindowExpired(): Boolean
    fun updateCacheWindow()
}
