/*
 * Gives a client for one Phoenix channel topic over a socket supplied by the connector. connect
 * gets a socket, and subscribe joins the topic under a mutex and a timeout. The resulting
 * Subscription is the shared state that sendMessage, updatePayload and disconnect check first.
 * Messages arriving on the channel are re-emitted on a shared flow from an IO scope. Join and push
 * replies are turned into result types through suspended continuations, with settleIfAnswered and
 * safeResume handling replies that race hook registration or arrive after cancellation.
 */
package com.zendevia.network.websocket.internal.client

import com.zendevia.network.websocket.WebSocketClient
import com.zendevia.network.websocket.WebSocketConnectResult
import com.zendevia.network.websocket.WebSocketDisconnectResult
import com.zendevia.network.websocket.WebSocketError
import com.zendevia.network.websocket.WebSocketMessage
import com.zendevia.network.websocket.WebSocketSendMessageResult
import com.zendevia.network.websocket.WebSocketUpdatePayloadResult
import com.zendevia.network.websocket.internal.client.model.Subscription
import com.zendevia.network.websocket.internal.connector.WebSocketConnectionResponse
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import java.net.SocketException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.phoenixframework.Channel
import org.phoenixframework.Message
import org.phoenixframework.Push
import org.phoenixframework.Socket

/**
 * One instance serves only channelName; connect never joins any other topic.
 */
internal class DefaultWebSocketClient(
    private val channelName: String,
    private val connector: WebSocketConnector,
) : WebSocketClient {

    /**
     * The scope has its own Job, so disconnect can cancel its children while the scope stays
     * usable for a later connect.
     */
    private val ioScope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * With no replay and no buffer, emit waits for every current collector, and a message emitted
     * while nobody collects is lost.
     */
    private val _messagesFlow = MutableSharedFlow<WebSocketMessage>()
    override val messagesFlow: Flow<WebSocketMessage> = _messagesFlow
    /**
     * Serializes subscribe, so a caller waiting on the lock sees the subscription set by the first
     * caller and gets AlreadyConnected instead of joining twice.
     */
    private val mutex = Mutex()
    /**
     * Non-null means joined; it is set only in the join OK hook and cleared only in disconnect.
     */
    private var subscription: Subscription? = null

    /**
     * Returns Success only while subscribed. The payload is stored in the Subscription, and
     * nothing is sent on the channel here.
     */
    override fun updatePayload(payload: Map<String, Any>): WebSocketUpdatePayloadResult {
        val result = isSubscribed(payload)
        return if (result) {
            WebSocketUpdatePayloadResult.Success
        } else {
            WebSocketUpdatePayloadResult.Failure.NoConnection
        }
    }

    private fun Subscription.updatePayload(payload: Map<String, Any>) {
        if (this.payload != payload) {
            this.payload = payload
        }
    }

    /**
     * Checks if there is established connection with the Phoenix.Socket and the user is subscribed to the requested topic.
     * When subscribed, a given [payload] replaces the subscription's payload.
     */
    private fun isSubscribed(payload: Map<String, Any>? = null): Boolean {
        val isSubscribed = subscription != null
        if (isSubscribed) {
            payload?.let { subscription?.updatePayload(it) }
        }
        return isSubscribed
    }

    private suspend fun joinChannel(
        socket: Socket,
        topic: String,
        payload: Map<String, Any>?,
    ): WebSocketConnectResult {
        // Suspends until a join hook resumes. If the wait is cancelled, for example by the timeout
        // in subscribe, the channel is left.
        return suspendCancellableCoroutine { continuation ->
            val channel = socket.channel(topic, payload ?: emptyMap())
            continuation.invokeOnCancellation { channel.leave() }
            // Each message starts its emission UNDISPATCHED, so it runs on the socket's thread up
            // to its first suspension. The callback returns the message unchanged.
            channel.onMessage { message ->
                ioScope.launch(start = CoroutineStart.UNDISPATCHED) { _messagesFlow.emit(message.toWebSocketMessage()) }
                message
            }
            channel
                .join()
                .receive(OK) {
                    // A join reply that arrives while a subscription exists neither resumes nor
                    // replaces it.
                    if (subscription != null) return@receive
                    continuation.safeResume {
                        // The assignment is inside safeResume, so a join that answers after the
                        // timeout leaves subscription null.
                        subscription = Subscription(channel)
                        WebSocketConnectResult.Success
                    }
                }
                .receive(ERROR) { message ->
                    if (subscription != null) return@receive
                    // The cause is a SocketException carrying the fixed subscription-failed text.
                    val webSocketError = WebSocketError(
                        message.event,
                        message.status,
                        message.joinRef,
                        message.payload,
                        SocketException(SUBSCRIPTION_FAILED_STATUS_TEXT)
                    )
                    continuation.safeResume {
                        WebSocketConnectResult.Failure.ConnectionError(
                            webSocketError
                        )
                    }
                    // The channel is left even when the continuation was no longer active.
                    channel.leave()
                }
                .settleIfAnswered()
        }
    }

    /**
     * This has no timeout of its own; only a reply with status "timeout" maps to Failure.Timeout.
     */
    private suspend fun pushMessage(
        subscription: Subscription,
        webSocketMessage: WebSocketMessage,
    ): WebSocketSendMessageResult {
        return suspendCancellableCoroutine { continuation ->
            val message = subscription.channel.push(
                webSocketMessage.eventType,
                webSocketMessage.payload
            )
            message
                .receive(TIMEOUT) { continuation.safeResume { WebSocketSendMessageResult.Failure.Timeout } }
                .receive(OK) { response ->
                    continuation.safeResume {
                        WebSocketSendMessageResult.Success(
                            response.toWebSocketMessage()
                        )
                    }
                }
                .receive(ERROR) { message ->
                    val webSocketError = WebSocketError(
                        message.event,
                        message.status,
                        message.joinRef,
                        message.payload
                    )
                    continuation.safeResume {
                        WebSocketSendMessageResult.Failure.WebSocketFailure(
                            webSocketError
                        )
                    }
                }
                .settleIfAnswered()
        }
    }

    /**
     * The library checks for an earlier reply and adds a receive hook without a lock, so a reply
     * that comes in on the socket's thread in between reaches no hook and the push never settles.
     * A reply already received is handed to the hooks once they are all added; each hook resumes
     * at most once.
     */
    private fun Push.settleIfAnswered() {
        // For example, a stored reply with status "ok" is passed to every "ok" hook, while a
        // status with no hooks does nothing.
        receivedMessage?.let { reply -> receiveHooks[reply.status]?.forEach { it(reply) } }
    }

    /**
     * Push replies can arrive after the continuation was cancelled by the caller or already
     * resumed by another reply (the socket's thread and settleIfAnswered can answer at once).
     * This resumes only while it is still active and builds the value only in that case; the
     * check and the resume are one step.
     */
    private fun <T> CancellableContinuation<T>.safeResume(buildValue: () -> T) {
        // buildValue runs under the same lock as the check, so its side effect, such as setting
        // subscription, happens at most once.
        synchronized(this) { if (isActive) resume(buildValue()) }
    }

    /**
     * If the join gets no reply within SUBSCRIPTION_TIMEOUT_MILLIS, the result is
     * ConnectionTimeout, and the cancellation leaves the channel.
     */
    private suspend fun subscribe(
        socket: Socket,
        topic: String,
        payload: Map<String, Any>?,
    ): WebSocketConnectResult {
        return mutex.withLock {
            if (isSubscribed(payload)) {
                return@withLock WebSocketConnectResult.AlreadyConnected
            }
            withTimeoutOrNull(SUBSCRIPTION_TIMEOUT_MILLIS) {
                joinChannel(socket, topic, payload)
            } ?: WebSocketConnectResult.Failure.ConnectionTimeout
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun Message.toWebSocketMessage(): WebSocketMessage {
        // Because generics are erased, only the Map type is checked at runtime; key and value
        // types are not checked here.
        return WebSocketMessage(event, payload as Map<String, Any>, status)
    }

    /**
     * This check runs without the mutex and replaces the payload when a subscription exists.
     * subscribe repeats the check under the lock.
     */
    override suspend fun connect(payload: Map<String, Any>?): WebSocketConnectResult {
        if (isSubscribed(payload)) {
            return WebSocketConnectResult.AlreadyConnected
        }
        // A socket failure is returned as ConnectionError without attempting a join.
        return when (val result = connector.connect()) {
            is WebSocketConnectionResponse.Connected -> subscribe(result.socket, channelName, payload)
            is WebSocketConnectionResponse.Failed -> WebSocketConnectResult.Failure.ConnectionError(result.error)
        }
    }

    /**
     * Neither locked nor suspending. It leaves the channel, clears the subscription, then cancels
     * pending emissions.
     */
    override fun disconnect(): WebSocketDisconnectResult {
        val subscription = subscription ?: return WebSocketDisconnectResult.Failure.NoConnection
        subscription.channel.leave()
        this.subscription = null
        // Cancelling the scope's children stops any message emissions still in flight.
        ioScope.coroutineContext.cancelChildren()
        return WebSocketDisconnectResult.Success
    }

    override suspend fun sendMessage(webSocketMessage: WebSocketMessage): WebSocketSendMessageResult {
        // Reads subscription once, so a disconnect during the push does not change which channel
        // is used.
        val subscription = subscription ?: return WebSocketSendMessageResult.Failure.NoConnection
        return pushMessage(subscription, webSocketMessage)
    }

    private companion object {
        const val ERROR = "error"
        const val TIMEOUT = "timeout"
        const val OK = "ok"
        const val SUBSCRIPTION_FAILED_STATUS_TEXT =
            "Socket was connected but couldn't subscribe to the topic!"
        /**
         * 10000 ms is ten seconds for a join reply.
         */
        const val SUBSCRIPTION_TIMEOUT_MILLIS = 10000L
    }
}
