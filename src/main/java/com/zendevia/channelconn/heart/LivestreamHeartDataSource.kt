package com.zendevia.channelconn.heart

import kotlinx.coroutines.flow.Flow

/** Hearts sent by the livestream's viewers, in batches, and sending one. */
interface LivestreamHeartDataSource {
    val heartEventFlow: Flow<LivestreamHeartEvent>
    suspend fun sendHeart(): LivestreamHeartSendResult
}
