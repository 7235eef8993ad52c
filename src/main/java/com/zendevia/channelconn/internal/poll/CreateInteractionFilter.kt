/*
 * Emits one poll for each create_interaction message whose interaction entry is a map that
 * PollKey.toPoll turns into a poll.
 */
package com.zendevia.channelconn.internal.poll

import kotlinx.coroutines.flow.FlowCollector
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll

internal class CreateInteractionFilter(
    private val downstream: FlowCollector<LivestreamPoll>,
    dataSource: PollKey
) : FlowCollector<ChannelMessage> {

    override suspend fun emit(value: ChannelMessage) {
        when {
            // A non-map interaction, or a null result from toPoll, emits nothing.
            value.type == "create_interaction" -> {
                (value.payload["interaction"] as? Map<String, Any>?)?.let(PollKey::toPoll)
            }
            else -> null
        }?.let{ downstream.emit(it) }
    }
}
