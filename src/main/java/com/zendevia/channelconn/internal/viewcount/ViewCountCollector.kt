package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

/** A non-error reply that says whether viewer counts are shown emits that. */
internal class ViewCountCollector(
    private val downstream: FlowCollector<Boolean>,
    settings: ViewCountSettings,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        if (value.type != "phx_reply" || value.status == "error") return
        (value.payload["viewer_count_enabled"] as? Boolean)?.let { downstream.emit(it) }
    }
}
