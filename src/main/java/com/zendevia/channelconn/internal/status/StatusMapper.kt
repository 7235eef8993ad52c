/*
 * Works as a collector that turns status messages into status events and passes them downstream.
 * It first reads the optional provider payload, then picks the event from the "status" string. A
 * null pick forwards nothing.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import kotlinx.coroutines.flow.FlowCollector

/** Maps a status message by its "status"; unknown statuses emit nothing. */
internal class StatusMapper(
    private val downstream: FlowCollector<LivestreamStatusEvent>,
    settings: StatusSettings,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // The provider payload is built only when both a string token and a numeric uid exist. For
        // example, {token:"t", uid:7.0} gives uid 7. If the token is missing, the payload is null,
        // but an active or paused event still emits with that null payload.
        val payload = (value.payload["payload"] as? Map<*, *>)?.let {
            val token = it["token"] as? String
            val uid = (it["uid"] as? Number)?.toInt()
            if (token != null && uid != null) MultihostLivestreamProviderPayload(token, uid) else null
        }
        // "completed" ignores any payload that was parsed.
        when (value.payload["status"]) {
            "active" -> LivestreamStatusEvent.Activated(payload)
            "paused" -> LivestreamStatusEvent.Paused(payload)
            "completed" -> LivestreamStatusEvent.CompleteLivestream
            else -> null
        }?.let { downstream.emit(it) }
    }
}
