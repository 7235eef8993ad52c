/*
 * Outcome of opening a livestream WebSocket: a single success object or one of four failures, with
 * only rejection carrying a cause string.
 */
package com.zendevia.channelconn

sealed interface LivestreamWebSocketConnectResult {
    object Success : LivestreamWebSocketConnectResult

    sealed interface Failure : LivestreamWebSocketConnectResult {
        object ConnectionTimeout : Failure

        data class ConnectionRejected(val cause: String) : Failure

        object NoConnectionError : Failure

        object UnknownConnectionError : Failure
    }
}
