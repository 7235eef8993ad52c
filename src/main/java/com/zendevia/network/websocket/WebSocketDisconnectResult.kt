/*
 * What WebSocketClient.disconnect gives; its one failure is that there is no connection.
 */
package com.zendevia.network.websocket

sealed interface WebSocketDisconnectResult {
    object Success : WebSocketDisconnectResult
    sealed interface Failure : WebSocketDisconnectResult {
        object NoConnection : Failure
    }
}
