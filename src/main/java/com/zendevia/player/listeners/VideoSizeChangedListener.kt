package com.zendevia.player.listeners

import com.zendevia.player.common.AspectRatio

/**
 * Size changes arrive as an AspectRatio, not as pixel dimensions.
 */
interface VideoSizeChangedListener {
    /**
     * Called each time video size is changed.
     */
    fun onVideoSizeChanged(aspectRatio: AspectRatio)
}
