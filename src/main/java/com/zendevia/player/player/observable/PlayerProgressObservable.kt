/*
 * Declares a single method for registering a ProgressListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.ProgressListener

public interface PlayerProgressObservable {
    public fun addProgressListener(progressListener: ProgressListener)
}
