package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.datatracking.internal.request.PixelRequestScope
import com.zendevia.datatracking.internal.request.TrackingRequest
import com.zendevia.datatracking.internal.request.VastTrackingRequest

/**
 * Builds an event's requests: a pixel request, filled by the given block and added to the event's
 * requests, and VAST requests, one per URL (none for a null list). The events name the arguments
 * in several ways; the overloads below take each form. The number (priority, version, duplicate)
 * is kept as the pixel request's version.
 */
object TrackingRequestFactory {

    fun addPixelRequest(
        trackingEvent: TrackingEvent,
        eventName: String,
        requestPriority: Int = 1,
        scopeAction: PixelRequestBuilder.() -> Unit = {},
    ) {
        val request = PixelRequestBuilder(eventName, requestPriority).apply(scopeAction)
        (trackingEvent.requests as MutableSet<TrackingRequest>).add(request)
    }

    @JvmName("addPixelRequestVersion")
    fun addPixelRequest(
        trackingEvent: TrackingEvent,
        eventName: String,
        pixelRequest: PixelRequestScope.() -> Unit,
        version: Int,
    ) = addPixelRequest(trackingEvent = trackingEvent, eventName = eventName, requestPriority = version, scopeAction = pixelRequest)

    @JvmName("addPixelRequestEventType")
    fun addPixelRequest(event: TrackingEvent, eventType: String, pixelRequest: PixelRequestBuilder.() -> Unit) =
        addPixelRequest(trackingEvent = event, eventName = eventType, scopeAction = pixelRequest)

    @JvmName("addPixelRequestDuplicate")
    fun addPixelRequest(event: TrackingEvent, name: String, pixelRequest: PixelRequestBuilder.() -> Unit, eventDuplicate: Int) =
        addPixelRequest(trackingEvent = event, eventName = name, requestPriority = eventDuplicate, scopeAction = pixelRequest)

    fun create(event: TrackingEvent, eventName: String, block: PixelRequestBuilder.() -> Unit = {}) =
        addPixelRequest(trackingEvent = event, eventName = eventName, scopeAction = block)

    fun createRequests(pixelUrls: List<String>?, eventName: String): List<TrackingRequest> =
        pixelUrls.orEmpty().map { VastTrackingRequest(it, eventName) }
}

fun TrackingEvent.addPixelRequest(eventName: String, block: PixelRequestBuilder.() -> Unit = {}) =
    TrackingRequestFactory.addPixelRequest(trackingEvent = this, eventName = eventName, scopeAction = block)

fun createRequests(urls: List<String>?, vastEvent: String): List<TrackingRequest> =
    TrackingRequestFactory.createRequests(urls, vastEvent)
