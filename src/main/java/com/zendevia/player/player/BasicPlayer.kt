/*
 * Defines the shared contract for a player. It merges mute control, playback lifecycle ownership,
 * progress, auto-play and error observation, repeat mode and playback control into one type, and
 * adds read access to the current playable and the current position.
 */
package com.zendevia.player.player

import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlaybackLifecycleOwner
import com.zendevia.player.player.commander.PlayerRepeatModeCommander
import com.zendevia.player.player.controller.PlayerMuteController
import com.zendevia.player.player.controller.PlayerPlaybackController
import com.zendevia.player.player.observable.PlayerAutoPlayObservable
import com.zendevia.player.player.observable.PlayerErrorObservable
import com.zendevia.player.player.observable.PlayerProgressObservable

interface BasicPlayer:
    PlayerMuteController,
    PlaybackLifecycleOwner,
    PlayerProgressObservable,
    PlayerAutoPlayObservable,
    PlayerRepeatModeCommander,
    PlayerErrorObservable,
    PlayerPlaybackController {

    /** Get [Playable] set for this player. **/
    val currentPlayable: Playable

    /** Get [currentPosition] of inner exo player. **/
    val currentPosition: Long
}
