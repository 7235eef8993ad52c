package com.zendevia.player.player.observable

import com.zendevia.player.listeners.StateListener

/**
 * The interface indicates that the media viewer can be observed for changes in the player's state.
 */
public interface PlayerPlaybackObservable {
    /**
     * Lets callers subscribe to playback state changes of the player.
     */
    public fun addPlayerStateListener(stateListener: StateListener)
}
