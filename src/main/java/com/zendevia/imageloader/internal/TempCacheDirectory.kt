package com.zendevia.imageloader.internal

import android.content.Context

/**
 * A simple facade for the Temp cache Directory.
 */
internal class TempCacheDirectory(context: Context) {

    /**
     * Only resolves the path; unlike the disk cache, this directory is not created here.
     */
    val path: String = CacheUtils.resolveCacheDirectory(context, "cache_temp")
}
