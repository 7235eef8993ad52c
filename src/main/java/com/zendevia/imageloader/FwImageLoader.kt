package com.zendevia.imageloader

import android.widget.ImageView

/** The SDK's own image loader: memory and disk caches over plain URL downloads. */
interface FwImageLoader {
    fun invalidateDiskCacheIfNeeded()

    fun load(
        url: String,
        imageView: ImageView,
        fwImageLoaderOption: FwImageLoaderOption,
        fwImageLoaderTransformers: List<FwImageLoaderTransformer>,
        listener: FwImageLoaderListener?
    )
}
