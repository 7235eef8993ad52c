/*
 * Builds a log line for a successful remote-logger request from the response value and the
 * request's final URL.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

internal class RemoteLoggerSuccessMessage(private val success: RequestState.Success, private val request: HttpRequest) : () -> String {
    override fun invoke(): String {
        // The text is built only when invoked, so its cost arises only if the logger asks for it.
        return "Remote logger successful -> ${success.value} ${request.getFinalUrl("")}"
    }
}
