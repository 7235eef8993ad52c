package com.zendevia.player.player.commander

/**
 * Moves playback to the given position.
 */
interface PlayerSeekCommander {
    /** Seek to [position]. **/
    fun seekTo(position: Long)
}
