package com.zendevia.imageloader.internal

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Caches bitmaps in memory and on disk.
 */
internal class LruCacheManager(
    val memoryCacheManager: MemoryCacheManager,
    val diskCacheManager: DiskCacheDirectory
) {

    /**
     * The memory put happens outside the disk lock, so readers see it before the file exists.
     */
    fun cacheBitmap(key: String, bitmap: Bitmap) {
        memoryCacheManager.putBitmap(key, bitmap)
        // The ImageLoader makes good use of the multi threading
        // capabilities, but while saving an image on disk,
        // it is required to lock it.
        synchronized(diskCacheManager) {
            // File is named by the key's hashCode, not the key itself, so two keys with equal hash
            // codes share one file.
            val file = File(diskCacheManager.path, key.hashCode().toString()).let {
                if (it.exists().not()) {
                    try {
                        // Failure is swallowed; the takeIf below turns it into a null file and the
                        // write is skipped.
                        it.createNewFile()
                    } catch (ignored: IOException) {
                        // Cache not writable.
                    }
                }
                // This will exclude files that could not be
                // created in the cache directory.
                it.takeIf { it.exists() }
            }

            // PNG is lossless, so the quality argument 100 has no effect on the output.
            ByteArrayOutputStream().also {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }.toByteArray().also { bytes ->
                file?.outputStream()?.use {
                    try {
                        it.write(bytes)
                        it.flush()
                        it.close()
                    } catch (ignored: IOException) {
                        // Write not accomplished.
                    }
                }
            }
        }
    }
}
