package com.zendevia.player.listeners

/**
 * Listens to playback position discontinuities.
 */
interface SeekListener {

    /**
     * Called when the current playback seeks to position [newPositionInMillis].
     */
    fun onPositionDiscontinuity(newPositionInMillis: Long)
}
