package com.zendevia.network.websocket

/** One channel message: its event, payload and, for replies, the reply status. */
data class WebSocketMessage(
    val eventType: String,
    val payload: Map<String, Any>,
    val status: String? = null,
)
