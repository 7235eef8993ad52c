/*
 * Stamps every pixel request of an event with user, device, session, app and timestamp parameters.
 * The user id comes from the authenticator's refreshed token and is written as both "_user_id" and
 * "_visitor_id". The other values come from commonParams, which is rebuilt on every read. Because
 * the getter is read once per pixel request, each request gets its own session lookup and
 * timestamp.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PixelRequestScope
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * clientId and deviceId are fixed at construction, while the session, time and token are read at
 * enrichment time.
 */
@Suppress("detekt:LongParameterList")
internal class UserIdEnricher(
    private val clientId: String,
    private val deviceId: String,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val productInfoProvider: ProductInfoProvider,
    private val sessionManager: SessionManager,
    private val timeHelper: TimeHelper,
    private val authenticator: Authenticator
) : EventEnricher {

    /**
     * Computed on each access, so the session id and both event times reflect the moment each
     * event is enriched. The duplicate "oauth_app_uid" pair is
     * harmless; the last one wins with the same value.
     */
    val commonParams get() = timeHelper.nowTimeISOLocal.let { currentTime ->
        hashMapOf(
            "oauth_app_uid" to clientId,
            "os_name" to environmentInfoProvider.os,
            "os_version" to environmentInfoProvider.osVersion,
            "platform" to environmentInfoProvider.platform,
            "product" to productInfoProvider.productName,
            "product_version" to productInfoProvider.productVersion,
            "session_id" to sessionManager.getSession(),
            "device_id" to deviceId,
            "client_event_time" to currentTime,
            "client_upload_time" to currentTime,
            "oauth_app_uid" to clientId
        )
    }

    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach { request ->
            if (request is PixelRequestScope) {
                // The token is fetched once per pixel request, not once per event, so an event
                // with no pixel requests never calls the authenticator.
                val refreshedToken = authenticator.getRefreshedToken()
                val userId = refreshedToken.userId
                request.params["_user_id"] = userId
                request.params["_visitor_id"] = userId
                // Runs after the two id keys and replaces any existing values for the common keys
                // in request.params.
                request.params.putAll(commonParams)
            }
        }
    }
}
