package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.errors.PlayerError

/**
 * Listens to player errors.
 */
interface ErrorListener {

    /**
     * Called when an error occurs during playback.
     */
    fun onError(error: PlayerError, playable: Playable?)
}
