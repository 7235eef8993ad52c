package com.zendevia.network.websocket.internal.connector

/** Opens (or hands out the already open) socket to the SDK's websocket server. */
interface WebSocketConnector {
    suspend fun connect(): WebSocketConnectionResponse
}
