/*
 * Sends one diagnostic message to the remote endpoint through the owning appender. Unless the
 * tracking filter drops the "diagnostics" category, it builds the event, wraps it in the shared
 * payload, turns that into an authenticated request and hands it to the owner for delivery.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.remotelogger.Severity
import org.json.JSONException
import org.json.JSONObject

internal class DiagnosticLogSender(
    private val owner: RemoteLogAppender,
    private val message: String,
    private val severity: Severity
) {
    suspend fun send() {
        // A dropped category returns before any token refresh or network work happens.
        if (owner.trackingFilter.shouldDrop("diagnostics")) {
            return
        }
        val eventJson = JSONObject().apply {
            put("severity", severity.value)
            // A message that parses as a JSON object is embedded as nested JSON; any other text is
            // sent as a plain string.
            val jsonMessage = try {
                JSONObject(message)
            } catch (e: JSONException) {
                null
            }
            put("message", jsonMessage ?: message)
        }
        val eventPayload = owner.eventPayloadBuilder.buildEventPayload(eventJson)

        val request = RemoteRequestBuilder.buildRequest(
            owner.authenticator,
            owner.pixelBaseUrl,
            DIAGNOSTICS_PATH,
            eventPayload
        )
        // Delivery and its outcome handling belong to the owner, not to this class.
        owner.sendRequest(request)
    }

    companion object {
        private const val DIAGNOSTICS_PATH = "diagnostics:android_embed_sdk"
    }
}
