/*
 * Declares a single method for registering a SubtitleListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.SubtitleListener

public interface PlayerSubtitleObservable {
    public fun addOnSubtitleChangedListener(listener: SubtitleListener)
}
