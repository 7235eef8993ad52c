/*
 * Outcome of closing the WebSocket: success, or failure because no connection exists.
 */
package com.zendevia.channelconn

sealed interface LivestreamWebSocketDisconnectResult {
    object Success : LivestreamWebSocketDisconnectResult

    sealed interface Failure : LivestreamWebSocketDisconnectResult {
        object NoConnection : Failure
    }
}
