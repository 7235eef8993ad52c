/*
 * Two QoS events for the livestream's WebSocket channel, one for connecting and one for
 * disconnecting. Both serialize through the file-private webSocketJson, so they share the same
 * seven keys. The disconnect event also adds is_user_action.
 */
package com.zendevia.remotelogger.qos

import org.json.JSONObject

/** The livestream's channel connected (QoS). */
data class WebSocketConnected(
    val errorCode: String,
    val requestDuration: Long,
    val isOpen: Boolean,
    val status: QosLivestreamStatus,
    val mediaId: String,
    val providerName: String,
    val sdkVersion: String,
) : QosEvent {
    override val name: String get() = "web_socket_connected"
    override fun toJson(): JSONObject = webSocketJson(errorCode, requestDuration, isOpen, status, mediaId, providerName, sdkVersion)
}

/** The livestream's channel disconnected (QoS); [isUserAction]: the viewer left. */
data class WebSocketDisconnected(
    val errorCode: String,
    val isUserAction: Boolean,
    val requestDuration: Long,
    val isOpen: Boolean,
    val status: QosLivestreamStatus,
    val mediaId: String,
    val providerName: String,
    val sdkVersion: String,
) : QosEvent {
    override val name: String get() = "web_socket_disconnected"
    /**
     * put returns the same JSONObject, so is_user_action is chained onto the shared object in one
     * expression.
     */
    override fun toJson(): JSONObject =
        webSocketJson(errorCode, requestDuration, isOpen, status, mediaId, providerName, sdkVersion).put("is_user_action", isUserAction)
}

/**
 * The status goes out as its lower-case value ("idle" or "active"). providerName goes under the
 * key provider, the same key the livestream events use.
 */
private fun webSocketJson(
    errorCode: String, requestDuration: Long, isOpen: Boolean, status: QosLivestreamStatus,
    mediaId: String, providerName: String, sdkVersion: String,
) = JSONObject()
    .put("error_code", errorCode)
    .put("request_duration", requestDuration)
    .put("is_open", isOpen)
    .put("status", status.value)
    .put("media_id", mediaId)
    .put("provider", providerName)
    .put("sdk_version", sdkVersion)
