package com.zendevia.imageloading

/** The shape an image is shown in. */
sealed class ImageViewShape {
    class None : ImageViewShape()

    class Circular(val centerCrop: Boolean) : ImageViewShape()
}
