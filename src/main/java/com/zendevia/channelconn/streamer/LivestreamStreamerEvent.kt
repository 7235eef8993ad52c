/*
 * An event is either a change to one streamer (join, update or leave), read through the shared
 * streamer property, or a ResetEvent that replaces the whole list of active streamers.
 */
package com.zendevia.channelconn.streamer

import com.zendevia.common.livestream.LivestreamStreamer

sealed interface LivestreamStreamerEvent {
    sealed interface StreamerEvent : LivestreamStreamerEvent {
        val streamer: LivestreamStreamer

        data class Join(override val streamer: LivestreamStreamer) : StreamerEvent
        data class Update(override val streamer: LivestreamStreamer) : StreamerEvent
        data class Leave(override val streamer: LivestreamStreamer) : StreamerEvent
    }

    /** The hosts streaming now, as the join reply gives them. */
    data class ResetEvent(val activeStreamers: List<LivestreamStreamer>) : LivestreamStreamerEvent
}
