package com.zendevia.livestream

/**
 * Source of livestream state events.
 */
interface LivestreamStateObservable {
    /**
     * Adds a livestream state listener.
     *
     * @param stateListener The state listener to add.
     */
    fun addLivestreamStateListener(stateListener: LivestreamStateListener)
}
