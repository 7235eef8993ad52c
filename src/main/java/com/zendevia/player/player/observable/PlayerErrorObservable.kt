/*
 * Declares a single method for registering an ErrorListener with a player.
 */
package com.zendevia.player.player.observable

import com.zendevia.player.listeners.ErrorListener

public interface PlayerErrorObservable {
    public fun addErrorListener(errorListener: ErrorListener)
}
