package com.zendevia.feed.fullscreen

/** The SDK's one record of the embed whose player is full screen (at most one at a time). */
internal class FullscreenState : FullscreenStateHolder, FullscreenStateController {
    @Volatile
    private var fullscreenId: String? = null

    override fun isFullscreen(id: String?): Boolean = id != null && id == fullscreenId

    override fun setFullscreen(id: String?) {
        fullscreenId = id
    }
}
