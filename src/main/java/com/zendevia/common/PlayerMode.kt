package com.zendevia.common

/** How a video fills its view: letterboxed (fit) or cropped to fill. */
enum class PlayerMode {
    FIT_MODE,
    FULL_BLEED_MODE,
}
