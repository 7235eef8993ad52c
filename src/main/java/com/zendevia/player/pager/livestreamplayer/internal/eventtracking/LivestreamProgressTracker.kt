package com.zendevia.player.pager.livestreamplayer.internal.eventtracking

import com.zendevia.common.feed.Streamable

/**
 * Livestream progress tracker interface that should be used to track livestream progress.
 */
internal interface LivestreamProgressTracker {
    /**
     * Start tracking the livestream progress for the passed [streamable]
     * @param streamable the streamable to track progress.
     */
    suspend fun startTracking(streamable: Streamable)

    /**
     * Stops tracking the livestream progress.
     */
    fun stopTracking()
}
