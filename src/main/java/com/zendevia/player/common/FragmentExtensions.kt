package com.zendevia.player.common

import androidx.fragment.app.Fragment

/** The video id a page was made for (the "VIDEO_ID_ARG" argument); a page without one can't be shown. */
fun Fragment.getVideoId(): String =
    requireNotNull(arguments?.getString("VIDEO_ID_ARG")) { "Cannot proceed without video id!" }

/** Makes the view fill its parent (a full-bleed sheet covers the whole player). */
fun android.view.View.makeFullScreen() {
    layoutParams = (layoutParams ?: android.view.ViewGroup.LayoutParams(0, 0)).apply {
        width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
    }
}

/** Makes the view fill its parent's width and keep its own height (a fit-mode player is letterboxed, not stretched). */
fun android.view.View.makeFitMode() {
    layoutParams = (layoutParams ?: android.view.ViewGroup.LayoutParams(0, 0)).apply {
        width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
        height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
