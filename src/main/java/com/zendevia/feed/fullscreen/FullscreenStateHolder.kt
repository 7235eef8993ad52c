package com.zendevia.feed.fullscreen

/** Tells whether an embed's player is full screen. */
interface FullscreenStateHolder {
    fun isFullscreen(id: String?): Boolean
}
