package com.zendevia.player.listeners

import com.zendevia.player.player.Player

/**
 * Listens to mute state changes.
 */
interface MuteListener {

    /**
     * Called when mute state was changed.
     */
    fun onMuteChanged(isMuted: Boolean, player: Player? = null)
}
