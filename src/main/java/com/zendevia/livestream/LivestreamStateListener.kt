package com.zendevia.livestream

/**
 * The livestreamId tells listeners which stream changed, so one listener can serve several
 * streams.
 */
fun interface LivestreamStateListener {
    /**
     * A callback that is invoked when a livestream event occurs.
     *
     * @param state The [LivestreamState] of the livestream event.
     */
    fun onLivestreamEvent(state: LivestreamState, livestreamId: String)
}
