package com.zendevia.imageloading

import android.widget.ImageView

/**
 * Loads images from remote source into an ImageView.
 */
interface ImageLoader {

    /**
     * Clears disk-cached images when the implementation decides they are stale.
     */
    fun invalidateDiskCacheIfNeeded()

    /**
     * Loads image from a given URL into the given ImageView.
     */
    fun load(
        imageUrl: String,
        imageView: ImageView,
        imageLoaderConfig: ImageLoaderConfig = ImageLoaderConfig.Builder()
            .build()
    )
}
