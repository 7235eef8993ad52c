/*
 * What WebSocketClient.connect gives: joined, already joined, or failed by a timeout or a socket
 * error.
 */
package com.zendevia.network.websocket

sealed interface WebSocketConnectResult {
    object Success : WebSocketConnectResult
    object AlreadyConnected : WebSocketConnectResult
    sealed interface Failure : WebSocketConnectResult {
        object ConnectionTimeout : Failure
        data class ConnectionError(val error: WebSocketError) : Failure
    }
}
