/*
 * Builds the streamer event flow from the channel's messages, filtered to STREAMER_TYPES and
 * wrapped in a StreamerFlow along with this object.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.FilterFlow
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import kotlinx.coroutines.flow.Flow

/** Streamer events from the channel's streamer messages and the join reply. */
internal class StreamerSettings(messageObservable: MessageObservable) : LivestreamStreamerDataSource {
    companion object {
        /**
         * "phx_reply" is included so that a reply's streamer list can reset the state.
         * StreamerMapper then tells replies apart from streamer messages by their type.
         */
        val STREAMER_TYPES = listOf("streamer_join", "streamer_update", "streamer_leave", "phx_reply")
    }

    @Suppress("UNCHECKED_CAST")
    override val streamerEventFlow: Flow<LivestreamStreamerEvent> =
        StreamerFlow(FilterFlow(messageObservable.getMessageFlow(), STREAMER_TYPES), this) as Flow<LivestreamStreamerEvent>
}
