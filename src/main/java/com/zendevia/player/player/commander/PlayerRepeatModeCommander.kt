package com.zendevia.player.player.commander

import com.zendevia.player.common.RepeatMode

/**
 * Chooses how the player behaves when playback reaches the end.
 */
interface PlayerRepeatModeCommander {
    /** Set the [RepeatMode] of the player **/
    fun setRepeatMode(repeatMode: RepeatMode)
}
