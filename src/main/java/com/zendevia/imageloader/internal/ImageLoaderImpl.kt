/*
 * Starts image loads so that every view asking for the same URL shares one ImageRequest. load
 * hashes the URL into a key and, under the registry's lock, either attaches the view's callback to
 * an existing request (or emits its finished bitmap at once) or creates, registers and runs a new
 * one. It then records which request each view waits on and detaches the view from its earlier
 * request, cancelling that request once no view remains. Disk cache invalidation runs on the
 * background executor.
 */
package com.zendevia.imageloader.internal

import android.widget.ImageView

import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.FwImageLoaderTransformer
import com.zendevia.imageloader.internal.CacheUtils.toFileName
import com.zendevia.imageloader.internal.worker.ImageRequest
import com.zendevia.imageloader.internal.worker.ImageRequestRegistry
import com.zendevia.storage.CacheWindowManager

import java.util.concurrent.ConcurrentHashMap

internal class ImageLoaderImpl(
    val bitmapRepository: BitmapRepository,
    val cacheWindowManager: CacheWindowManager,
    private val imageWorkerPool: ImageRequestRegistry
) : FwImageLoader {

    /**
     * Maps a view's hashCode to the request it was last bound to, so a later load on the same view
     * can detach it from that request.
     */
    private val pendingRequests = ConcurrentHashMap<Int, ImageRequest>()

    override fun invalidateDiskCacheIfNeeded() {
        ImageThreads.executeInBackground(InvalidateDiskCacheAction(this))
    }

    override fun load(
        url: String,
        imageView: ImageView,
        fwImageLoaderOption: FwImageLoaderOption,
        fwImageLoaderTransformers: List<FwImageLoaderTransformer>,
        listener: FwImageLoaderListener?
    ) {
        val viewHashCode = imageView.hashCode()
        val imageViewMetaData = ImageViewMetaData(
            imageView.width,
            imageView.height,
            viewHashCode
        )

        val loadCallback = ImageLoadCallback(
            imageView = imageView,
            listener = listener,
            fwImageLoaderOption = fwImageLoaderOption,
            fwImageLoaderTransformers = fwImageLoaderTransformers
        )

        // Every check and update of the registry's requests map in this class holds this lock, so
        // two loads of one URL cannot both create a request.
        val runnable = synchronized(imageWorkerPool) {
            // The same URL always yields the same key, which is what lets equal URLs share a
            // request.
            url.toFileName().let { key ->

                // A request for the same key
                // already exists.
                if (imageWorkerPool.requests.containsKey(key)) {
                    imageView.setImageDrawable(null)
                    listener?.onAction(FwImageLoaderListener.Action.ON_START)
                    if (fwImageLoaderOption.centerCrop) {
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                    fwImageLoaderOption.placeHolderInt?.let { imageView.setImageResource(it) }
                    // With a bitmap already present, the callback gets it now; otherwise it is
                    // stored under the view's hashCode, replacing any earlier callback from this
                    // view.
                    val runnable = imageWorkerPool.requests[key]

                    // Deliver the image, if it is already
                    // prepared, otherwise link it to the current
                    // target and subscribe.

                    runnable?.bitmap?.let { loadCallback.emit(it) }
                        ?: run { runnable?.targets?.put(imageView.hashCode(), loadCallback) }
                    runnable

                } else {
                    // Create a new Runnable to start a fresh
                    // background operation for this image.
                    val runnable = ImageRequest(
                        url = url,
                        imageViewMetaData = imageViewMetaData,
                        bitmapRepository = imageWorkerPool.bitmapRepository
                    )

                    // Target and registry entry are set before run(), so the request is already
                    // visible to other loads of this key.
                    runnable.targets[viewHashCode] = loadCallback
                    imageWorkerPool.requests[key] = runnable
                    runnable.run()
                    runnable
                }
            }
        }

        // runnable is null only when the registry contained the key mapped to null.
        runnable?.also {
            // Cancels the view's previous load, unless the view rebinds the same URL: that shared
            // request is the one it (and every other target) still waits on.
            pendingRequests[imageView.hashCode()]?.takeIf { it !== runnable }?.let { previous ->
                synchronized(imageWorkerPool) {
                    previous.targets.remove(imageView.hashCode())
                    // Only a request left with no targets is cancelled, and it leaves the registry
                    // only if cancel returns true; a request that has already completed stays
                    // registered.
                    if (previous.targets.isEmpty() && previous.loadFuture?.cancel(true) == true) {
                        imageWorkerPool.requests.values.remove(previous)
                    }
                }
            }
            // Stored even when it equals the previous request, so the next load on this view
            // compares against it.
            pendingRequests[imageView.hashCode()] = runnable
        }
    }
}
