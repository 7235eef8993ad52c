package com.zendevia.analyticsevents.internal

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.bus.FwBus

/** Posts each event on the SDK's bus, whose subscribers (the host app's) receive it. */
internal class BusAnalyticsReporter(private val bus: FwBus) : HostAppAnalyticsReporter {
    override fun report(event: AnalyticsEvent) = bus.send(event)
}
