package com.zendevia.imageloader

/** Which corners of a loaded image are rounded (see FwImageLoaderRoundedCornerTransformer). */
class FwRoundedCorner(
    val roundTopLeftCorner: Boolean = false,
    val roundTopRightCorner: Boolean = false,
    val roundBottomLeftCorner: Boolean = false,
    val roundBottomRightCorner: Boolean = false,
)
