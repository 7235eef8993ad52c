/*
 * Builds a CacheWindowManager over the given storage, using the internal implementation with the
 * supplied window length in milliseconds.
 */
package com.zendevia.storage

import com.zendevia.storage.internal.CacheWindowManagerImpl

object CacheWindowManagerFactory {
    fun create(keyValueStorage: KeyValueStorage, cacheWindowInMillis: Long): CacheWindowManager {
        return CacheWindowManagerImpl(keyValueStorage, cacheWindowInMillis)
    }
}
