/*
 * Works as a collector that maps streamer join, update and leave messages, and the streamer list
 * in a reply, to streamer events. The "streamer" entry is parsed up front for every message, and
 * the message type then picks the event. A null pick forwards nothing downstream.
 */
package com.zendevia.channelconn.internal.streamer

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.FlowCollector

/** Maps streamer messages; a streamer without a uid, or a reply without "streamers", emits nothing. */
internal class StreamerMapper(
    private val downstream: FlowCollector<LivestreamStreamerEvent>,
    settings: StreamerSettings,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val streamer = toStreamer(value.payload["streamer"])
        when (value.type) {
            "streamer_join" -> streamer?.let { LivestreamStreamerEvent.StreamerEvent.Join(it) }
            "streamer_update" -> streamer?.let { LivestreamStreamerEvent.StreamerEvent.Update(it) }
            "streamer_leave" -> streamer?.let { LivestreamStreamerEvent.StreamerEvent.Leave(it) }
            "phx_reply" -> (value.payload["streamers"] as? List<*>)
                ?.takeIf { value.status != "error" }
                ?.let { list -> LivestreamStreamerEvent.ResetEvent(list.mapNotNull(::toStreamer)) }
            else -> null
        }?.let { downstream.emit(it) }
    }

    private fun toStreamer(value: Any?): LivestreamStreamer? {
        val map = value as? Map<*, *> ?: return null
        // A uid of 5.9 becomes 5. The username may be absent and then stays null.
        val uid = (map["uid"] as? Number)?.toInt() ?: return null
        return LivestreamStreamer(uid, map["username"] as? String)
    }
}
