package com.zendevia.datatracking.internal.commerce

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventPayloadBuilder
import com.zendevia.remotelogger.internal.RemoteRequestBuilder
import com.zendevia.tracking.filter.TrackingFilter
import org.json.JSONObject

/**
 * Sends a purchase to the pixel server as a "user:purchase" event: the common event properties
 * plus order id, value, currency and country (absent ones as ""), then the additional info, which
 * overrides a fixed field of the same name.
 */
internal class PixelPurchaseTracker(
    private val trackingFilter: TrackingFilter,
    private val eventPayloadBuilder: EventPayloadBuilder,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
) : PurchaseTracker {

    override suspend fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String?,
        countryCode: String?,
        additionalInfo: Map<String, String>
    ) {
        if (trackingFilter.shouldDrop(EVENT_NAME)) return
        val parameters = eventPayloadBuilder.buildEventPayload(JSONObject()) + mapOf(
            ORDER_ID to orderId,
            VALUE to (value?.toString() ?: ""),
            CURRENCY to (currencyCode ?: ""),
            COUNTRY to (countryCode ?: ""),
        ) + additionalInfo
        httpClient.execute(RemoteRequestBuilder.buildRequest(authenticator, pixelBaseUrl, EVENT_NAME, parameters))
    }

    private companion object {
        const val EVENT_NAME = "user:purchase"
        const val ORDER_ID = "order_id"
        const val VALUE = "value"
        const val CURRENCY = "currency"
        const val COUNTRY = "country"
    }
}
