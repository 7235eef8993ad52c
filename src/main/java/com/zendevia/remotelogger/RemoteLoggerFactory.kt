/*
 * Builds the remote LogAppender in the same shape as the QoS factory. It pairs a fresh
 * RemoteLogStore with a fresh EventPayloadBuilder and hands both to RemoteLogAppender, which is
 * returned only as the generic LogAppender interface.
 */
package com.zendevia.remotelogger

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.logger.LogAppender
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventPayloadBuilder
import com.zendevia.remotelogger.internal.RemoteLogAppender
import com.zendevia.remotelogger.internal.log.RemoteLogStore
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

object RemoteLoggerFactory {
    /**
     * Callers see only LogAppender, so the remote-specific members stay reachable only inside this
     * module.
     */
    fun createRemoteLogAppender(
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
    ): LogAppender {
        // A new store per call means appenders created separately never share queued entries.
        val remoteLogStore = RemoteLogStore()
        // The session id and timestamps are captured here once, at appender creation.
        val eventPayloadBuilder = EventPayloadBuilder(
            authenticator,
            clientId,
            deviceId,
            environmentInfoProvider,
            productInfoProvider,
            sessionManager,
            timeHelper
        )
        return RemoteLogAppender(
            trackingFilter,
            eventPayloadBuilder,
            pixelBaseUrl,
            authenticator,
            httpClient,
            remoteLogStore
        )
    }
}
