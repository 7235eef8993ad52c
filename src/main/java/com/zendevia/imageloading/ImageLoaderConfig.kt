package com.zendevia.imageloading

/**
 * A set of properties to configure an ImageLoader instance.
 *
 * @property placeholderResId A resource identifier of an image shown while loading.
 * @property errorResId A resource identifier of an image shown when loading fails.
 * @property imageViewShape A shape of the image.
 * @property onLoading A callback invoked when the image loading starts.
 * @property onLoadCompleted A callback invoked when the image loading completes successfully.
 * @property onLoadFailed A callback invoked when the image loading fails.
 */
class ImageLoaderConfig internal constructor(
    val placeholderResId: Int = 0,
    val errorResId: Int = 0,
    val imageViewShape: ImageViewShape,
    val onLoading: () -> Unit = {},
    val onLoadCompleted: () -> Unit = {},
    val onLoadFailed: (e: Exception) -> Unit = {}
) {

    /**
     * A builder class for ImageLoaderConfig.
     */
    class Builder {

        private var placeholderResId: Int = 0
        private var errorResId: Int = 0
        private var imageViewShape: ImageViewShape = ImageViewShape.None()

        private var onLoading: () -> Unit = {}
        private var onLoadCompleted: () -> Unit = {}
        private var onLoadFailed: (e: Exception) -> Unit = {}

        /**
         * Unset values fall back to 0 resource ids, no-op callbacks and ImageViewShape.None.
         */
        fun build() = ImageLoaderConfig(
            placeholderResId = placeholderResId,
            errorResId = errorResId,
            imageViewShape = imageViewShape,
            onLoading = onLoading,
            onLoadCompleted = onLoadCompleted,
            onLoadFailed = onLoadFailed
        )

        /**
         * 0 means no placeholder is shown while loading.
         */
        fun placeholder(placeholderResId: Int) = apply {
            this.placeholderResId = placeholderResId
        }

        /**
         * 0 means no error image is shown when loading fails.
         */
        fun error(errorResId: Int) = apply {
            this.errorResId = errorResId
        }

        fun imageViewShape(imageViewShape: ImageViewShape) = apply {
            this.imageViewShape = imageViewShape
        }

        fun onLoading(onLoading: () -> Unit) = apply {
            this.onLoading = onLoading
        }

        fun onLoadCompleted(onLoadCompleted: () -> Unit) = apply {
            this.onLoadCompleted = onLoadCompleted
        }

        /**
         * Receives the exception that ended the load; the default ignores it.
         */
        fun onLoadFailed(onLoadFailed: (e: Exception) -> Unit) = apply {
            this.onLoadFailed = onLoadFailed
        }
    }
}
