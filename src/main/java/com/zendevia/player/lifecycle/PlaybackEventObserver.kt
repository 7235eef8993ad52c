package com.zendevia.player.lifecycle

/**
 * Receives each PlayerEvent from a PlaybackLifecycleOwner it is registered with.
 */
interface PlaybackEventObserver {

    /**
     * Used to listen to change of the [PlayerEvent] in the player.
     */
    fun onPlayerEvent(playerEvent: PlayerEvent)
}
