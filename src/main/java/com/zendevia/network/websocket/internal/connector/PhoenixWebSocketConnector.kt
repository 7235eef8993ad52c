/*
 * A mutex serializes connect calls, so concurrent callers get the same socket. An open socket is
 * returned at once; otherwise the old one is disconnected and a new one is opened, and the caller
 * suspends until that socket's open or error callback fires. A socket is kept only when it opened.
 */
package com.zendevia.network.websocket.internal.connector

import com.zendevia.network.websocket.WebSocketError
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.phoenixframework.Socket

/**
 * One Phoenix socket to [url], shared by every channel client; it is opened on the first connect
 * and handed out while it stays open.
 */
internal class PhoenixWebSocketConnector(private val url: String) : WebSocketConnector {
    private val mutex = Mutex()
    private var socket: Socket? = null

    override suspend fun connect(): WebSocketConnectionResponse = mutex.withLock {
        socket?.takeIf { it.isConnected }?.let { return@withLock WebSocketConnectionResponse.Connected(it) }
        socket?.disconnect()
        val newSocket = Socket(url, emptyMap<String, Any>())
        // The isActive checks let only the first callback resume, so an error that comes after a
        // successful open is ignored here.
        suspendCancellableCoroutine { continuation ->
            newSocket.onOpen { if (continuation.isActive) continuation.resume(WebSocketConnectionResponse.Connected(newSocket)) }
            newSocket.onError { throwable, _ ->
                if (continuation.isActive) {
                    newSocket.disconnect()
                    continuation.resume(
                        WebSocketConnectionResponse.Failed(WebSocketError("phx_error", null, null, emptyMap(), throwable))
                    )
                }
            }
            // Cancelling the waiting caller disconnects the socket being opened.
            continuation.invokeOnCancellation { newSocket.disconnect() }
            // The callbacks are registered before connecting so that an early open is not missed.
            newSocket.connect()
        }.also { if (it is WebSocketConnectionResponse.Connected) socket = newSocket }
    }
}
