/*
 * Builds a log line for a failed remote-logger request from the error message and the request's
 * final URL.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

internal class RemoteLoggerErrorMessage(private val error: RequestState.Error, private val request: HttpRequest) : () -> String {
    override fun invoke(): String {
        // The text is built only when invoked, so its cost arises only if the logger asks for it.
        return "Remote logger error -> ${error.message} ${request.getFinalUrl("")}"
    }
}
