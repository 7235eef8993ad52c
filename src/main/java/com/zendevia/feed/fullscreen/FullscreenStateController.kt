package com.zendevia.feed.fullscreen

/** Records which embed's player is full screen: its embed instance id, or null for none. */
interface FullscreenStateController {
    fun setFullscreen(id: String?)
}
