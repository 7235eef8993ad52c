/*
 * Works as a collector that turns viewer_count messages into updates and turns other non-error
 * messages that carry a count into resets.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.FlowCollector

/** A count message is an update; a non-error reply carrying a count resets it. */
internal class ViewCountMapper(
    private val downstream: FlowCollector<LivestreamViewerCountEvent>,
    settings: ViewCountSettings,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // A message with no numeric viewer_count returns here, so a reply without a count never
        // resets. A count of 12.0 becomes 12.
        val count = (value.payload["viewer_count"] as? Number)?.toInt() ?: return
        when {
            value.type == "viewer_count" -> LivestreamViewerCountEvent.Update(count)
            // This branch covers every non-"viewer_count" type that reaches the mapper, not only
            // replies.
            value.status != "error" -> LivestreamViewerCountEvent.Reset(count)
            else -> null
        }?.let { downstream.emit(it) }
    }
}
