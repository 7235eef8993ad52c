/*
 * Declares a single method for registering a TransitionListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.TransitionListener

public interface PlayerTransitionObservable {
    public fun addTransitionListener(listener: TransitionListener)
}
