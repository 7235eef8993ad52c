/*
 * Declares a single method for registering a MuteListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.MuteListener

public interface PlayerMuteObservable {
    public fun addOnMuteListener(listener: MuteListener)
}
