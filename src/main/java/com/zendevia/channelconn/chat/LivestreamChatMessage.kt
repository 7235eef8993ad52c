package com.zendevia.channelconn.chat

/** A chat message as the channel relays it. */
data class LivestreamChatMessage(
    val id: String,
    val elapsedTime: Double,
    val username: String,
    val userType: String,
    val text: String,
)
