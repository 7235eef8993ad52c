package com.zendevia.tracking.filter

import com.zendevia.tracking.TrackingLevel

/**
 * Drops events by the current tracking level: nothing at ALL, everything at NONE, and at
 * ESSENTIAL_ONLY everything but the user's own events ("user:" names, such as a purchase).
 */
class LevelTrackingFilter(private val level: () -> TrackingLevel) : TrackingFilter {
    override fun shouldDrop(eventName: String): Boolean = when (level()) {
        TrackingLevel.ALL -> false
        TrackingLevel.ESSENTIAL_ONLY -> !eventName.startsWith("user:")
        TrackingLevel.NONE -> true
    }
}
