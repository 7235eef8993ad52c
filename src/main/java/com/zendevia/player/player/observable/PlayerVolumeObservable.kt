/*
 * Declares a single method for registering a VolumeListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.VolumeListener

public interface PlayerVolumeObservable {
    public fun addOnVolumeListener(listener: VolumeListener)
}
