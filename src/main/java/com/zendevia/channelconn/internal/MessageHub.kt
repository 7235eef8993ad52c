/*
 * Adapts a WebSocketClient to the livestream channel interfaces by translating between socket
 * types and channel types. Results of connect, disconnect and send are mapped case by case to the
 * livestream result types or to the hub's SendResult. WebSocketMessage and ChannelMessage are
 * converted field for field in both directions. connect passes the optional join payload set at
 * construction.
 */
package com.zendevia.channelconn.internal

import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The livestream's channel over one websocket client: the controller connects and disconnects
 * it, the data sources read its messages and send through it.
 */
internal class MessageHub(
    private val webSocketClient: WebSocketClient,
    private val joinPayload: Map<String, Any>? = null,
) : LivestreamWebSocketController, MessageObservable, MessageSender {

    /**
     * Hub-level send outcomes: only SendSuccess carries the server's reply, as a ChannelMessage,
     * and SendUnknownError carries the failure reason text.
     */
    sealed interface SendResult {
        data class SendSuccess(val response: ChannelMessage) : SendResult
        object SendTimeOut : SendResult
        data class SendUnknownError(val error: String) : SendResult
        object SendNoConnectionError : SendResult
    }

    /**
     * AlreadyConnected counts as success, so a repeated connect also reports Success. A join
     * refused with status "error" and payload {reason=banned} becomes
     * ConnectionRejected("banned"); without a reason entry, the whole payload map's text is used.
     */
    override suspend fun connect(): LivestreamWebSocketConnectResult =
        when (val result = webSocketClient.connect(joinPayload)) {
            is WebSocketConnectResult.Success, is WebSocketConnectResult.AlreadyConnected ->
                LivestreamWebSocketConnectResult.Success
            is WebSocketConnectResult.Failure.ConnectionTimeout ->
                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout
            is WebSocketConnectResult.Failure.ConnectionError -> when {
                // The socket opened but the server refused the join.
                result.error.status == "error" -> LivestreamWebSocketConnectResult.Failure.ConnectionRejected(
                    result.error.payload["reason"]?.toString() ?: result.error.payload.toString()
                )
                // Checked only after the status test, so a refused join is never reported as a
                // network fault. An IOException cause becomes NoConnectionError, and any other
                // cause becomes UnknownConnectionError.
                result.error.throwable is IOException -> LivestreamWebSocketConnectResult.Failure.NoConnectionError
                else -> LivestreamWebSocketConnectResult.Failure.UnknownConnectionError
            }
        }

    /**
     * Disconnecting when no connection is open reports NoConnection instead of Success.
     */
    override fun disconnect(): LivestreamWebSocketDisconnectResult = when (webSocketClient.disconnect()) {
        is WebSocketDisconnectResult.Success -> LivestreamWebSocketDisconnectResult.Success
        is WebSocketDisconnectResult.Failure.NoConnection -> LivestreamWebSocketDisconnectResult.Failure.NoConnection
    }

    /**
     * Each socket message keeps its eventType as the channel type, which is the field FilterFlow
     * matches against its list of types.
     */
    override fun getMessageFlow(): Flow<ChannelMessage> =
        webSocketClient.messagesFlow.map { ChannelMessage(it.eventType, it.payload, it.status) }

    /**
     * The reason for a WebSocketFailure comes from the error payload's "reason" entry, or else
     * from the whole payload's text, the same rule connect uses for refused joins.
     */
    override suspend fun send(message: ChannelMessage): SendResult =
        when (val result = webSocketClient.sendMessage(WebSocketMessage(message.type, message.payload, message.status))) {
            is WebSocketSendMessageResult.Success -> SendResult.SendSuccess(
                ChannelMessage(result.response.eventType, result.response.payload, result.response.status)
            )
            is WebSocketSendMessageResult.Failure.NoConnection -> SendResult.SendNoConnectionError
            is WebSocketSendMessageResult.Failure.Timeout -> SendResult.SendTimeOut
            is WebSocketSendMessageResult.Failure.WebSocketFailure -> SendResult.SendUnknownError(
                result.error.payload["reason"]?.toString() ?: result.error.payload.toString()
            )
        }
}
