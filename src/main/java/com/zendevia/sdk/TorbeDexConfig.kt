/*
 * Holds the host app's start-up settings as read-only properties, with defaults for everything
 * except the context and client id.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.imageloading.ImageLoader

/** What the host app starts the SDK with. */
class TorbeDexConfig(
    val context: Context,
    val clientId: String,
    val userId: String? = null,
    val checksumRequired: Boolean = false,
    val enableCache: Boolean = true,
    val maxCacheSizeBytes: Long = DEFAULT_MAX_CACHE_SIZE_BYTES,
    val logAppender: FwLogAppender? = null,
    val imageLoaderImpl: ImageLoader? = null,
) {
    private companion object {
        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes, which is 100 MiB. The L suffix makes the product
         * a Long.
         */
        const val DEFAULT_MAX_CACHE_SIZE_BYTES = 100L * 1024 * 1024
    }
}
