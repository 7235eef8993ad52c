package com.zendevia.player.lifecycle

/**
 * Listens to changes [PlayerEvent] in player.
 */
interface PlaybackLifecycleOwner {
    /**
     * Starts listening to change of the [PlayerEvent].
     */
    fun registerObserver(playbackEventObserver: PlaybackEventObserver)

    /**
     * Removes a [PlaybackEventObserver] from player.
     */
    fun deregisterObserver(playbackEventObserver: PlaybackEventObserver)
}
