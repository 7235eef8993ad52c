/*
 * What WebSocketConnector.connect gives: the open socket, or the error that kept it from opening.
 */
package com.zendevia.network.websocket.internal.connector

import com.zendevia.network.websocket.WebSocketError
import org.phoenixframework.Socket

sealed interface WebSocketConnectionResponse {
    data class Connected(val socket: Socket) : WebSocketConnectionResponse
    data class Failed(val error: WebSocketError) : WebSocketConnectionResponse
}
