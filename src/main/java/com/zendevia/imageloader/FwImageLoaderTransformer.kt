package com.zendevia.imageloader

import android.graphics.Bitmap

/** Changes a loaded bitmap before it is shown. */
interface FwImageLoaderTransformer {
    fun transform(bitmap: Bitmap, fwImageLoaderOption: FwImageLoaderOption): Bitmap
}
