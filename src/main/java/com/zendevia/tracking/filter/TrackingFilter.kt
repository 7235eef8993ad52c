package com.zendevia.tracking.filter

/** Tells which named events must not be sent. */
fun interface TrackingFilter {
    fun shouldDrop(eventName: String): Boolean
}
