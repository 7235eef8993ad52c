/*
 * Assembles a QosReporter from injected dependencies. It creates a new QosLogStore and a new
 * EventPayloadBuilder on every call and passes both to QosReporterImpl, so separate reporters
 * share no log store or cached payload fields.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventPayloadBuilder
import com.zendevia.remotelogger.internal.qos.QosReporterImpl
import com.zendevia.remotelogger.internal.qos.log.QosLogStore
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/**
 * Class for instantiating [QosReporter] interface
 */
internal object QosReporterFactory {
    fun create(
        trackingFilter: TrackingFilter,
        pixelBaseUrl: String,
        authenticator: Authenticator,
        httpClient: HttpClient,
        clientId: String,
        deviceId: String,
        environmentInfoProvider: EnvironmentInfoProvider,
        productInfoProvider: ProductInfoProvider,
        sessionManager: SessionManager,
        timeHelper: TimeHelper
    ): QosReporter {
        // Each reporter gets its own store, so calling create twice yields two independent logs.
        val qosLogStore = QosLogStore()
        // The builder reads environment, product, session and time values once when it is
        // constructed, so they are fixed for this reporter's lifetime.
        val eventPayloadBuilder = EventPayloadBuilder(
            authenticator,
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            sessionManager,
            timeHelper
        )
        // The authenticator goes both into the builder, for the user id, and into the reporter,
        // for request headers.
        return QosReporterImpl(
            trackingFilter,
            eventPayloadBuilder,
            pixelBaseUrl,
            authenticator,
            httpClient,
            qosLogStore
        )
    }
}
