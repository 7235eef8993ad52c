/*
 * Registers the HostAppAnalyticsReporter binding, built as a BusAnalyticsReporter around the FwBus
 * that this same module resolves with empty parameters.
 */
package com.zendevia.analyticsevents

import com.zendevia.analyticsevents.internal.BusAnalyticsReporter
import com.zendevia.bus.FwBus
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module

internal val hostAppAnalyticsServiceModule = module {
    singleProvide(HostAppAnalyticsReporter::class.java, "") {
        BusAnalyticsReporter(provide(createKey("", FwBus::class.java), ParametersHolder()))
    }
}
