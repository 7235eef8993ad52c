package com.zendevia.network.websocket

/** What the socket answered when a join or push failed. */
data class WebSocketError(
    val event: String,
    val status: String?,
    val joinRef: String?,
    val payload: Map<String, Any?>,
    val throwable: Throwable? = null,
)
