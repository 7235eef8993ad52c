/*
 * Extends the basic contract into the full player. It adds volume, seeking, subtitle commands and
 * observation, and transition and video-size events. Unlike the light variant, which takes a
 * SurfaceView, it binds to an FwPlayerView and signals through a callback.
 */
package com.zendevia.player.player

import com.zendevia.player.player.commander.PlayerRepeatModeCommander
import com.zendevia.player.player.commander.PlayerSubtitleCommander
import com.zendevia.player.player.controller.PlayerSeekController
import com.zendevia.player.player.controller.PlayerVolumeController
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.observable.PlayerSubtitleObservable
import com.zendevia.player.player.observable.PlayerTransitionObservable
import com.zendevia.player.player.observable.PlayerVideoSizeChangedObservable

/**
 * Repeat mode commands are already inherited through BasicPlayer, so listing them again here adds
 * nothing.
 */
interface Player :
    BasicPlayer,
    PlayerVolumeController,
    PlayerSeekController,
    PlayerRepeatModeCommander,
    PlayerSubtitleCommander,
    PlayerSubtitleObservable,
    PlayerTransitionObservable,
    PlayerVideoSizeChangedObservable {

    /**
     * Set the [FwPlayerView] responsible for showing video content.
     */
    fun setDisplay(display: FwPlayerView, onDisplaySet: () -> Unit)
}
