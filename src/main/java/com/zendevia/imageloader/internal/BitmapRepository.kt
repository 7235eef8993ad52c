package com.zendevia.imageloader.internal

/**
 * Contains the two Bitmap cache solutions in
 * one place.
 */
internal class BitmapRepository(
    val lruCacheManager: LruCacheManager,
    val bitmapDownloader: TempCacheDirectory
)
