/*
 * Sends QoS events to the pixel server. report checks the tracking filter, then builds the payload
 * and request on RemoteRequestBuilder's shared scope so the caller is not blocked. Each event is
 * recorded in the QoS store before the request goes out.
 */
package com.zendevia.remotelogger.internal.qos

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventPayloadBuilder
import com.zendevia.remotelogger.internal.RemoteRequestBuilder
import com.zendevia.remotelogger.internal.qos.log.QosLogStore
import com.zendevia.remotelogger.qos.QosEvent
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch

/** Sends each event the tracking filter lets through to the pixel server under "qos:<name>". */
internal class QosReporterImpl(
    private val trackingFilter: TrackingFilter,
    private val eventPayloadBuilder: EventPayloadBuilder,
    private val pixelBaseUrl: String,
    private val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val qosLogStore: QosLogStore,
) : QosReporter {

    /**
     * A filtered event returns at once: it is neither stored nor sent.
     */
    override fun report(event: QosEvent) {
        if (trackingFilter.shouldDrop(event.name)) return
        RemoteRequestBuilder.scope.launch {
            val payload = eventPayloadBuilder.buildEventPayload(event.toJson())
            val request = RemoteRequestBuilder.buildRequest(authenticator, pixelBaseUrl, "qos:${event.name}", payload)
            // Stored before execute, so the log holds every attempted event whatever the request's
            // outcome; the result is not checked.
            qosLogStore.add(event)
            httpClient.execute(request)
        }
    }
}
