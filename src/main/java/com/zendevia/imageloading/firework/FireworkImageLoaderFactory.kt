/*
 * Wires the SDK's image loader into an ImageLoader. One BitmapRepository, over a memory cache, a
 * disk cache directory and a temp directory, is shared by the loader and its request registry, and
 * the loader also gets a cache window kept in key-value storage. The returned adapter turns each
 * ImageLoaderConfig into loader options and reports back only the start of a load.
 */
package com.zendevia.imageloading.firework

import android.content.Context
import android.widget.ImageView
import com.zendevia.imageloader.FwImageLoader
import com.zendevia.imageloader.FwImageLoaderOption
import com.zendevia.imageloader.internal.BitmapRepository
import com.zendevia.imageloader.internal.DiskCacheDirectory
import com.zendevia.imageloader.internal.ImageLoaderImpl
import com.zendevia.imageloader.internal.LruCacheManager
import com.zendevia.imageloader.internal.MemoryCacheManager
import com.zendevia.imageloader.internal.TempCacheDirectory
import com.zendevia.imageloader.internal.worker.ImageRequestRegistry
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.storage.CacheWindowManagerFactory
import com.zendevia.storage.KeyValueStorageFactory

/** Builds the SDK's default ImageLoader on its own image loader. */
object FireworkImageLoaderFactory {
    /**
     * 864,000,000 ms is ten days.
     */
    private const val DISK_CACHE_WINDOW_MILLIS = 864_000_000L

    fun createInstance(context: Context): ImageLoader {
        // Caches and storage get the application context, so they do not keep the caller's
        // Activity reachable.
        val appContext = context.applicationContext
        // The memory budget is an eighth of the heap limit in kilobytes: a 256 MB limit gives
        // 32,768.
        val bitmapRepository = BitmapRepository(
            LruCacheManager(
                MemoryCacheManager((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()),
                DiskCacheDirectory(appContext)
            ),
            TempCacheDirectory(appContext)
        )
        val fwImageLoader = ImageLoaderImpl(
            bitmapRepository,
            CacheWindowManagerFactory.create(KeyValueStorageFactory.create(appContext), DISK_CACHE_WINDOW_MILLIS),
            ImageRequestRegistry(bitmapRepository)
        )
        return FireworkImageLoader(fwImageLoader)
    }

    private class FireworkImageLoader(private val fwImageLoader: FwImageLoader) : ImageLoader {
        override fun invalidateDiskCacheIfNeeded() = fwImageLoader.invalidateDiskCacheIfNeeded()

        override fun load(imageUrl: String, imageView: ImageView, imageLoaderConfig: ImageLoaderConfig) {
            // Circular only turns on center crop, as no transformer is passed. A resource id of 0
            // means none, and only ON_START is forwarded, to onLoading.
            fwImageLoader.load(
                imageUrl,
                imageView,
                FwImageLoaderOption(
                    centerCrop = imageLoaderConfig.imageViewShape is ImageViewShape.Circular,
                    placeHolderInt = imageLoaderConfig.placeholderResId.takeIf { it != 0 },
                    errorInt = imageLoaderConfig.errorResId.takeIf { it != 0 },
                ),
                emptyList(),
            ) { action -> if (action == com.zendevia.imageloader.FwImageLoaderListener.Action.ON_START) imageLoaderConfig.onLoading() }
        }
    }
}
