package com.zendevia.player.player.commander

import com.zendevia.player.common.Playable

/**
 * Playback commands; prepare leaves playback paused unless playWhenReady is true.
 */
interface PlayerPlaybackCommander {
    /** Prepares the player with the given [playable] **/
    fun prepare(playable: Playable, playWhenReady: Boolean = false)

    /** Play the set [Playable] **/
    fun play()

    /** Pause the set [Playable] **/
    fun pause()

    /** Resume the set [Playable] **/
    fun resume()

    /** Stop the player. **/
    fun stop()

    /**  Release the player. **/
    fun release()

    /** Is player playing. **/
    val isPlaying: Boolean

    /** Toggle playback. **/
    fun playPause()
}
