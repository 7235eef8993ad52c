/*
 * Delivers one load's result to one ImageView. The transformers run in list order on the caller's
 * thread, each taking the previous output, and only the view update and the listener call go to
 * the main thread.
 */
package com.zendevia.imageloader.internal

import android.graphics.Bitmap
import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwImageLoaderTransformer

/** One view waiting for a bitmap: shows it (transformed) on the main thread, or the error image. */
internal class ImageLoadCallback(
    val imageView: ImageView,
    val listener: FwImageLoaderListener?,
    fwImageLoaderOption: FwImageLoaderOption,
    private val fwImageLoaderTransformers: List<FwImageLoaderTransformer>,
) {
    val options: FwImageLoaderOption = fwImageLoaderOption

    fun emit(bitmap: Bitmap?) {
        val shown = bitmap?.let { fwImageLoaderTransformers.fold(it) { current, t -> t.transform(current, options) } }
        ImageThreads.postToMainThread {
            if (shown != null) {
                imageView.setImageBitmap(shown)
                listener?.onAction(FwImageLoaderListener.Action.ON_SUCCESS)
            } else {
                // Without errorInt the view keeps what it showed, and the listener still gets
                // ON_ERROR.
                options.errorInt?.let { imageView.setImageResource(it) }
                listener?.onAction(FwImageLoaderListener.Action.ON_ERROR)
            }
        }
    }
}
