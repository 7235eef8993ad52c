/*
 * What sendMessage gives: the reply message, or a failure because there is no connection, a
 * timeout, or a socket error.
 */
package com.zendevia.network.websocket

sealed interface WebSocketSendMessageResult {
    data class Success(val response: WebSocketMessage) : WebSocketSendMessageResult
    sealed interface Failure : WebSocketSendMessageResult {
        object NoConnection : Failure
        object Timeout : Failure
        data class WebSocketFailure(val error: WebSocketError) : Failure
    }
}
