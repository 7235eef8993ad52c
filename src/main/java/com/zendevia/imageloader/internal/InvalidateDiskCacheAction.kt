/*
 * Clears the disk cache when the cache window has expired: while holding the disk directory's lock
 * it deletes the directory tree and recreates it, then starts a new cache window.
 */
package com.zendevia.imageloader.internal

import java.io.File

internal class InvalidateDiskCacheAction(
    private val imageLoader: ImageLoaderImpl
) : () -> Unit {

    override fun invoke() {
        if (imageLoader.cacheWindowManager.isCacheWindowExpired()) {
            val cacheDirectory = imageLoader.bitmapRepository.lruCacheManager.diskCacheManager
            synchronized(cacheDirectory) {
                File(cacheDirectory.path).also {
                    if (it.exists()) {
                        it.deleteRecursively()
                        it.mkdirs()
                    }
                }
            }
            imageLoader.cacheWindowManager.updateCacheWindow()
        }
    }
}
