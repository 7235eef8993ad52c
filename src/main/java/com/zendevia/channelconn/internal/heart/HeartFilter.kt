/*
 * Turns heart_batch channel messages into heart events for a downstream collector and drops every
 * other message type.
 */
package com.zendevia.channelconn.internal.heart

import kotlinx.coroutines.flow.FlowCollector
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.internal.ChannelMessage

internal class HeartFilter(
    private val downstream: FlowCollector<LivestreamHeartEvent>,
    dataSource: HeartDataSource
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        when {
            value.type !in HeartDataSource.BATCH_TYPES -> null
            value.type == "heart_batch" -> {
                // batch_count must arrive as a Double and is truncated, so 4.0 yields an event
                // with count 4.
                LivestreamHeartEvent((value.payload["batch_count"] as Double).toInt())
            }
            else -> null
        }?.let{ downstream.emit(it) }
    }
}
