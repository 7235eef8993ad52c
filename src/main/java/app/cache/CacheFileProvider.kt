/*
 * Returns a File handle named by a random UUID inside the context's cache directory; the file
 * itself is not created on disk.
 */
package app.cache

import android.content.Context
import java.io.File
import java.util.UUID

object CacheFileProvider {
    fun createCacheFile(context: Context): File {
        val name = UUID.randomUUID().toString()
        return File(context.cacheDir, name)
    }
}
