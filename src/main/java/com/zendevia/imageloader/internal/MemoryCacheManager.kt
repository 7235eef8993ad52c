/*
 * Guards a cache of the given size with this object's lock for every read and write; getBitmap
 * casts the stored value to a nullable Bitmap.
 */
package com.zendevia.imageloader.internal

import android.graphics.Bitmap

/**
 * The memory cache used by the LruCacheManager.
 */
internal class MemoryCacheManager(
    cacheSize: Int
) {
    private val lruCache = LruBitmapCache(cacheSize)

    fun getBitmap(key: String): Bitmap? {
        synchronized(this) {
            return lruCache[key] as Bitmap?
        }
    }

    fun putBitmap(key: String, bitmap: Bitmap) {
        synchronized(this) {
            lruCache.put(key, bitmap)
        }
    }
}
