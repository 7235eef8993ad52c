/*
 * Works as a cold flow of heart events. Each collect starts a new collection of upstream and feeds
 * every channel message into a new HeartFilter, which wraps the caller's collector and the data
 * source.
 */
package com.zendevia.channelconn.internal.heart

import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The channel's messages passed through a [HeartFilter]. */
internal class HeartbeatFilterFlow(
    private val upstream: Flow<ChannelMessage>,
    private val dataSource: HeartDataSource,
) : Flow<LivestreamHeartEvent> {
    override suspend fun collect(collector: FlowCollector<LivestreamHeartEvent>) {
        upstream.collect(HeartFilter(collector, dataSource))
    }
}
