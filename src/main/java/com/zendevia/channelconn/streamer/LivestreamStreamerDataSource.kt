package com.zendevia.channelconn.streamer

import kotlinx.coroutines.flow.Flow

/** Hosts joining, changing and leaving the livestream. */
interface LivestreamStreamerDataSource {
    val streamerEventFlow: Flow<LivestreamStreamerEvent>
}
