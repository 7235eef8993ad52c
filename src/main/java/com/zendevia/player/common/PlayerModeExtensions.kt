package com.zendevia.player.common

import android.view.View
import com.zendevia.common.PlayerMode
import com.zendevia.common.ResizeMode
import com.zendevia.player.common.videoPlayer.VideoPlayerView

/**
 * Lays the video out in [playerMode]: fitted (the video whole, the [container] clipped to its outline) or full bleed
 * (the video cropped to fill, the [container] made full screen).
 */
fun VideoPlayerView.setPlayerMode(playerMode: PlayerMode, container: View) {
    if (playerMode == PlayerMode.FIT_MODE) {
        exoPlayerView.resizeMode = ResizeMode.FIT.exoResizeMode
        container.clipToOutline = true
    } else {
        exoPlayerView.resizeMode = ResizeMode.ZOOM.exoResizeMode
        container.clipToOutline = false
        container.makeFullScreen()
    }
}
