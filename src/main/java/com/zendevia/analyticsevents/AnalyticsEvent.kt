package com.zendevia.analyticsevents

/** An event reported to the host app (through HostAppAnalyticsReporter). */
interface AnalyticsEvent
