/*
 * Turns each non-error phx_reply carrying an interactions list into a list of polls for the
 * downstream collector.
 */
package com.zendevia.channelconn.internal.poll

import kotlinx.coroutines.flow.FlowCollector
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.poll.LivestreamPoll

internal class PhxReplyFilter(
    private val downstream: FlowCollector<List<LivestreamPoll>>,
    dataSource: PollKey
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        when {
            value.type == "phx_reply" && value.status != "error" -> {
                // Entries that toPoll maps to null are dropped, and an empty list still emits an
                // empty list; a missing or non-list entry emits nothing.
                value.payload["interactions"]
                    ?.takeIf { it is List<*> }
                    ?.run { this as List<*> }
                    ?.map { PollKey.toPoll(it as Map<String, Any>?) }
                    ?.filterNotNull()
            }
            else -> null
        }?.let{ downstream.emit(it) }
    }
}
