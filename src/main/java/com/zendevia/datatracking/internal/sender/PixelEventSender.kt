package com.zendevia.datatracking.internal.sender

import com.zendevia.authentication.Authenticator
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.request.EndpointTrackingRequest
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.datatracking.internal.request.VastTrackingRequest
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.remotelogger.internal.RemoteRequestBuilder
import com.zendevia.tracking.filter.TrackingFilter
import org.json.JSONObject

/**
 * Sends each request of an event that the tracking filter lets through: pixel events to the pixel
 * server (`<pixel base>dx/<event name>`, the parameters as query), endpoint calls to the API
 * (POST, the properties as JSON) and VAST tracking URLs as they are (GET).
 */
internal class PixelEventSender(
    private val httpClient: HttpClient,
    private val authenticator: Authenticator,
    private val pixelBaseUrl: String,
    private val trackingFilter: TrackingFilter,
) : EventSender {
    override suspend fun send(event: TrackingEvent) {
        for (request in event.requests.toList()) {
            val httpRequest = when (request) {
                is PixelRequestBuilder -> if (trackingFilter.shouldDrop(request.eventName)) null else
                    RemoteRequestBuilder.buildRequest(authenticator, pixelBaseUrl, request.eventName,
                        request.params.mapValues { it.value?.toString() ?: "" })
                is EndpointTrackingRequest -> if (trackingFilter.shouldDrop(request.endpoint)) null else
                    HttpRequest.Builder(request.endpoint).method(HttpRequest.Method.POST)
                        .headers(authenticator.getRefreshedToken().buildHeaders())
                        .body(JSONObject(request.properties as Map<*, *>).toString()).build()
                is VastTrackingRequest -> if (trackingFilter.shouldDrop(request.vastEvent)) null else
                    HttpRequest.Builder("").fullUrl(request.url).method(HttpRequest.Method.GET).build()
                else -> null
            }
            httpRequest?.let { httpClient.execute(it) }
        }
    }
}
