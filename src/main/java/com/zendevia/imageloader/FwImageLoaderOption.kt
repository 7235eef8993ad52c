package com.zendevia.imageloader

/** How a loaded image is shown: scaling, placeholder and error images, the corners a transformer rounds. */
class FwImageLoaderOption(
    val centerCrop: Boolean = false,
    val placeHolderInt: Int? = null,
    val errorInt: Int? = null,
    val fwRoundedCorner: FwRoundedCorner? = null,
)
