/*
 * Loads one URL's bitmap and delivers it to every callback in targets. run first resets each
 * target view synchronously, then submits a task that reads the memory cache, then the disk cache,
 * and otherwise downloads to a temp file, decodes it downsampled and caches it. A second submitted
 * task either drops the targets when loadFuture was cancelled or emits the result, possibly null,
 * to each.
 */
package com.zendevia.imageloader.internal.worker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoaderListener
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.ImageLoadCallback
import com.zendevia.imageloader.internal.FileDeleteAction
import com.zendevia.imageloader.internal.ImageThreads
import com.zendevia.imageloader.internal.ImageViewMetaData
import com.zendevia.imageloader.internal.CacheUtils.toFileName
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.Future
import kotlin.math.roundToInt

internal class ImageRequest(
    private val url: String,
    private val imageViewMetaData: ImageViewMetaData,
    private val bitmapRepository: BitmapRepository,
) : Runnable {

    /**
     * Assigned from the submitTask result in run and read by the delivery task; reset to null once
     * that task sees it cancelled.
     */
    internal var loadFuture: Future<*>? = null

    internal var bitmap: Bitmap? = null
    /**
     * Callbacks keyed by caller-chosen objects; cleared instead of notified when the load was
     * cancelled.
     */
    val targets = mutableMapOf<Any, ImageLoadCallback>()

    override fun run() {

        targets.forEach { (Key, signal) ->
            with(signal) {
                // Clearing first keeps an earlier image from showing when no placeholder resource
                // is set.
                imageView.setImageDrawable(null)

                listener?.onAction(FwImageLoaderListener.Action.ON_START)

                if (signal.options.centerCrop)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP

                // show placeholder while loading
                options.placeHolderInt?.let {
                    imageView.setImageResource(it)
                }
            }
        }

        loadFuture = ImageThreads.submitTask {
            // Non-positive metadata sizes fall back to a fixed target size, used only to pick the
            // sample size.
            val width = if (imageViewMetaData.width > 0) {
                imageViewMetaData.width
            } else {
                256
            }

            val height = if (imageViewMetaData.height > 0) {
                imageViewMetaData.height
            } else {
                455
            }

            val fileHashedUrl = url.toFileName()

            // Memory cache is checked before disk cache; the download block runs only when both
            // miss.
            val bitmap: Bitmap? = bitmapRepository.lruCacheManager.let { lruCacheManager ->
                lruCacheManager.memoryCacheManager.getBitmap(fileHashedUrl) ?: lruCacheManager.diskCacheManager[fileHashedUrl]
            } ?: run {
                var bitmap: Bitmap? = null

                val tempCacheDirectory = bitmapRepository.bitmapDownloader

                val dir = File(tempCacheDirectory.path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                val file = File(dir, url.toFileName())
                try {
                    with(URL(url).openConnection()) {
                        connect()
                        val iS = inputStream
                        FileOutputStream(file).use { fOS ->
                            iS.use {
                                // readBytes buffers the whole response in memory before writing it
                                // out.
                                fOS.write(iS.readBytes())
                            }
                        }
                    }

                    var finalSampleSize = 1

                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true

                    BitmapFactory.decodeFile(file.path, options)

                    val currentWidth = options.outWidth
                    val currentHeight = options.outHeight

                    // With the fallback 256x455 target and a 2000x1000 image, the height ratio 2.2
                    // rounds to 2 and the width ratio 7.8 rounds to 8; the smaller, 2, is used,
                    // giving a 1000x500 decode.
                    if((currentHeight > height) or (currentWidth > width)) {
                        finalSampleSize = (currentHeight.toFloat()/height).roundToInt()
                        val widthInSampleSize = (currentWidth.toFloat()/width).roundToInt()
                        finalSampleSize = if(finalSampleSize < widthInSampleSize) finalSampleSize else widthInSampleSize
                    }

                    options.inSampleSize = finalSampleSize

                    options.inJustDecodeBounds = false
                    bitmap = BitmapFactory.decodeFile(file.path, options)

                    // Deletion is scheduled only on this success path, after the second decode has
                    // read the file.
                    ImageThreads.executeInBackground(FileDeleteAction(file))
                } catch (e: Exception) {
                    // a failed download or decode leaves bitmap null
                }
                // Only non-null results are cached, so a failed load leaves no cache entry.
                bitmap?.let { bitmapRepository.lruCacheManager.cacheBitmap(fileHashedUrl, it) }
                bitmap
            }
            this.bitmap = bitmap

            // Delivery is a separate task so it can check whether loadFuture was cancelled
            // meanwhile; otherwise every target gets the bitmap, including null on failure.
            ImageThreads.submitTask {
                val future = loadFuture
                if(future?.isCancelled == true) {
                    targets.clear()
                    loadFuture = null
                } else {
                    targets.forEach { (key, signal) ->
                        with(signal) {
                            emit(bitmap)
                        }
                    }
                }
            }
        }
    }
}
