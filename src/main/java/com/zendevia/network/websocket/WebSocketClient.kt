package com.zendevia.network.websocket

import kotlinx.coroutines.flow.Flow

/**
 * A subscription to one channel topic over the socket: connect joins it, messages arrive on
 * messagesFlow and sendMessage pushes to it.
 */
interface WebSocketClient {
    val messagesFlow: Flow<WebSocketMessage>
    fun updatePayload(payload: Map<String, Any>): WebSocketUpdatePayloadResult
    suspend fun connect(payload: Map<String, Any>?): WebSocketConnectResult
    fun disconnect(): WebSocketDisconnectResult
    suspend fun sendMessage(webSocketMessage: WebSocketMessage): WebSocketSendMessageResult
}
