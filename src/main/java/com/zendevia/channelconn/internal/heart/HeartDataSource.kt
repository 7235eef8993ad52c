/*
 * Exposes heart events from the shared channel message flow and sends single hearts. The event
 * flow is built once when the source is constructed, and sendHeart maps each of the four sender
 * outcomes to a public send result.
 */
package com.zendevia.channelconn.internal.heart

import kotlinx.coroutines.flow.Flow
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.MessageHub
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender

internal class HeartDataSource(
    messageObservable: MessageObservable,
    private val messageSender: MessageSender
) : LivestreamHeartDataSource {

    companion object {
        /**
         * Message types that HeartFilter lets through; every other type is dropped before any
         * payload parsing.
         */
        val BATCH_TYPES = listOf("heart_batch")
    }

    private val eventFlow = HeartbeatFilterFlow(messageObservable.getMessageFlow(), this)

    override val heartEventFlow: Flow<LivestreamHeartEvent> get() = eventFlow

    /**
     * Sends a heart message with an empty payload and waits for the sender's outcome; a
     * SendUnknownError keeps its error inside the returned failure.
     */
    override suspend fun sendHeart(): LivestreamHeartSendResult = when (val result = messageSender.send(ChannelMessage("heart", emptyMap(), null))) {
        is MessageHub.SendResult.SendTimeOut -> LivestreamHeartSendResult.Failure.TimeOut
        is MessageHub.SendResult.SendUnknownError -> LivestreamHeartSendResult.Failure.UnknownError(result.error)
        is MessageHub.SendResult.SendNoConnectionError -> LivestreamHeartSendResult.Failure.NoConnection
        is MessageHub.SendResult.SendSuccess -> LivestreamHeartSendResult.Success
    }
}
