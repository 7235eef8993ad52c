/*
 * Turns an event JSON object into the flat string map sent as request query parameters.
 * Environment, product, session and time values are read once in the constructor, while the user
 * id comes from a token refreshed on every call.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import org.json.JSONObject

class EventPayloadBuilder(
    private val authenticator: Authenticator,
    private val clientId: String,
    private val deviceId: String,
    environmentInfoProvider: EnvironmentInfoProvider,
    productInfoProvider: ProductInfoProvider,
    sessionManager: SessionManager,
    timeHelper: TimeHelper
) {
    /**
     * A missing host app version becomes an empty string so the map value is never null.
     */
    private val appVersion: String = environmentInfoProvider.hostAppVersionName ?: ""
    private val countryCode = environmentInfoProvider.countryCode
    private val language = environmentInfoProvider.language
    private val os = environmentInfoProvider.os
    private val osVersion = environmentInfoProvider.osVersion
    private val platform = environmentInfoProvider.platform
    private val productName = productInfoProvider.productName
    private val productVersion = productInfoProvider.productVersion
    private val productTrackVersion = productInfoProvider.productTrackVersion
    /**
     * Read once, so every payload from this instance carries the same session id.
     */
    private val sessionId = sessionManager.getSession()
    /**
     * Both timestamps are captured at construction, not per event, so displayed_at, engaged_at and
     * the client times repeat across payloads from one builder.
     */
    private val nowTimeIso: String = timeHelper.nowTimeISO
    private val nowTimeIsoLocal: String = timeHelper.nowTimeISOLocal

    /**
     * This suspends because it refreshes the auth token, and it mutates the caller's eventJson
     * before serializing it.
     */
    suspend fun buildEventPayload(eventJson: JSONObject): Map<String, String> {
        // These four keys are always overwritten with empty strings, replacing any values the
        // caller set.
        eventJson.apply {
            put("module", "")
            put("file_name", "")
            put("method_name", "")
            put("line_number", "")
        }
        // The refreshed token supplies the user id, which fills both _user_id and _visitor_id.
        val token = authenticator.getRefreshedToken()
        val userId = token.userId
        return mapOf(
            "app_version" to appVersion,
            "country" to countryCode,
            "locale" to language,
            "oauth_app_uid" to clientId,
            "os" to os,
            "os_version" to osVersion,
            "platform" to platform,
            "product" to productName,
            "product_version" to productVersion,
            "track_version" to productTrackVersion,
            "session_id" to sessionId,
            "displayed_at" to nowTimeIso,
            "displayed_at_local" to nowTimeIsoLocal,
            "engaged_at" to nowTimeIso,
            "engaged_at_local" to nowTimeIsoLocal,
            "device_id" to deviceId,
            "client_event_time" to nowTimeIsoLocal,
            "client_upload_time" to nowTimeIsoLocal,
            "event_properties" to eventJson.toString(),
            "_user_id" to userId,
            "_visitor_id" to userId
        )
    }
}
