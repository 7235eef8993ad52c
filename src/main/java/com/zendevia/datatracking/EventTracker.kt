/*
 * Declares the single entry point for sending a TrackingEvent.
 */
package com.zendevia.datatracking

interface EventTracker {
    fun track(event: TrackingEvent)
}
