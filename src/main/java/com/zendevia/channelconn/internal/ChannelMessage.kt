package com.zendevia.channelconn.internal

/** One message on the livestream's channel: its event type, payload and, for replies, status. */
internal data class ChannelMessage(
    val type: String,
    val payload: Map<String, Any>,
    val status: String?,
)
