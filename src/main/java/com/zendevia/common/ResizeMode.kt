package com.zendevia.common

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/** How a video fills its view: fitted whole ([FIT]) or cropped to fill it ([ZOOM]); [exoResizeMode] is the ExoPlayer view's mode. */
enum class ResizeMode(val exoResizeMode: Int) {
    FIT(AspectRatioFrameLayout.RESIZE_MODE_FIT),
    ZOOM(AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
}
