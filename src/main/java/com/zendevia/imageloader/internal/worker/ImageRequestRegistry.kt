/*
 * Holds the shared BitmapRepository and a thread-safe map of ImageRequest objects keyed by string.
 */
package com.zendevia.imageloader.internal.worker

import com.zendevia.imageloader.internal.BitmapRepository
import java.util.concurrent.ConcurrentHashMap

internal class ImageRequestRegistry(
    internal val bitmapRepository: BitmapRepository
) {
    internal val requests = ConcurrentHashMap<String, ImageRequest>()
}
