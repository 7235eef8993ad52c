/*
 * Forwards external warnings and errors through the logger's appender hook. The filter admits only
 * those entries, and appendLog maps each level to a remote severity. It then launches a
 * DiagnosticLogSender on RemoteRequestBuilder's shared scope, so the logging call returns without
 * waiting on the network. sendRequest records each payload in the store before executing it and
 * writes the outcome to the local verbose log.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.remotelogger.Severity
import com.zendevia.remotelogger.internal.log.RemoteLogStore
import com.zendevia.tracking.filter.TrackingFilter
import kotlinx.coroutines.launch

/** Sends external warnings and errors to the pixel server's diagnostics endpoint. */
internal class RemoteLogAppender(
    val trackingFilter: TrackingFilter,
    val eventPayloadBuilder: EventPayloadBuilder,
    val pixelBaseUrl: String,
    val authenticator: Authenticator,
    private val httpClient: HttpClient,
    private val remoteLogStore: RemoteLogStore,
) : LogAppender {

    // Only external messages: the SDK's own network and auth logs stay local, so a failing request
    // cannot feed itself through this appender.
    override val filter: LogFilter = LogFilter { target: LogTarget, level: LogLevel, _: String, _: Throwable? ->
        target == LogTarget.EXTERNAL && (level == LogLevel.WARN || level == LogLevel.ERROR || level == LogLevel.ASSERT)
    }

    /**
     * The filter passes only WARN, ERROR and ASSERT, so WARN becomes WARNING and the other two
     * become CRITICAL. The tag is prefixed to the message.
     */
    override fun appendLog(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        val severity = if (level == LogLevel.WARN) Severity.WARNING else Severity.CRITICAL
        RemoteRequestBuilder.scope.launch {
            DiagnosticLogSender(this@RemoteLogAppender, "$tag: $message", severity).send()
        }
    }

    /**
     * The query parameters are stored before the request runs, so the store also holds payloads
     * whose request failed. A failure is only logged, not retried.
     */
    suspend fun sendRequest(request: HttpRequest) {
        remoteLogStore.add(request.queryParameters)
        when (val state = httpClient.execute(request)) {
            is RequestState.Success -> android.util.Log.v(TAG, RemoteLoggerSuccessMessage(state, request)())
            is RequestState.Error -> android.util.Log.v(TAG, RemoteLoggerErrorMessage(state, request)())
        }
    }

    private companion object {
        const val TAG = "RemoteLogger"
    }
}
