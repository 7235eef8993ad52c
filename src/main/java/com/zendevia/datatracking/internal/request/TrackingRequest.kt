package com.zendevia.datatracking.internal.request

/** One request an event sends: a pixel event, an SDK API endpoint call or a VAST tracking URL. */
interface TrackingRequest

/** A call of the SDK API's endpoint (a path under the base URL) with the properties enrichers add. */
data class EndpointTrackingRequest(val endpoint: String) : TrackingRequest {
    val properties: MutableMap<String, String> = LinkedHashMap()
}

/** A VAST tracking URL, called as it is, for the named VAST event. */
data class VastTrackingRequest(val url: String, val vastEvent: String) : TrackingRequest
