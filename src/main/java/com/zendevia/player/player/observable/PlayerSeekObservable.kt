/*
 * Declares a single method for registering a SeekListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.SeekListener

public interface PlayerSeekObservable {
    public fun addSeekListener(seekListener: SeekListener)
}
