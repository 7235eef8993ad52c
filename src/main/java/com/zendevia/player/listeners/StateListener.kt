package com.zendevia.player.listeners

import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.player.Player

/**
 * Receives every PlayerState change together with the playable and player that produced it, so one
 * listener can serve several players.
 */
interface StateListener {

    /**
     * Called when the [PlayerState] has been changed.
     * @param state the changed [PlayerState].
     * @param playable the current [Playable].
     * @param player instance that notified about state change.
     */
    fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player)
}
