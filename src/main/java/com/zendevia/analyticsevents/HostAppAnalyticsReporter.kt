package com.zendevia.analyticsevents

/**
 * Receives analytics events.
 */
interface HostAppAnalyticsReporter {

    /**
     * Called with each analytics event to report.
     */
    fun report(event: AnalyticsEvent)
}
