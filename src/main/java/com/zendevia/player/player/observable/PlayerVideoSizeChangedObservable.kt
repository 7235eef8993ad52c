/*
 * Declares a single method for registering a VideoSizeChangedListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.VideoSizeChangedListener

public interface PlayerVideoSizeChangedObservable {
    public fun addVideoSizeChangedListener(listener: VideoSizeChangedListener)
}
