package com.zendevia.imageloader.internal

import android.graphics.Bitmap
import android.util.LruCache

/** Bitmaps by key, bounded by their size in kilobytes. */
internal class LruBitmapCache(cacheSizeKb: Int) : LruCache<String, Bitmap>(cacheSizeKb) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
}
