package com.zendevia.channelconn.internal

/** Pushes a message to the livestream channel. */
internal interface MessageSender {
    suspend fun send(message: ChannelMessage): MessageHub.SendResult
}
