package com.zendevia.imageloader.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.File

/**
 * A simple facade for the Disk cache Directory.
 *
 * @param context The [Context] used to resolve the
 * system cache directory on the file system.
 */
internal class DiskCacheDirectory(context: Context) {

    /**
     * Resolved once at construction; later changes to the context cache dir are not seen.
     */
    val path: String = CacheUtils.resolveCacheDirectory(context, "cache")

    init {
        val file = File(path)
        // mkdirs also creates missing parents; its result is ignored.
        if (file.exists().not()) {
            file.mkdirs()
        }
    }

    /** The bitmap LruCacheManager stored for this key, or null. */
    operator fun get(key: String): Bitmap? = synchronized(this) {
        File(path, key.hashCode().toString()).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }
}
