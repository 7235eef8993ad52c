/*
 * Builds authenticated GET requests for the remote logging endpoints. The payload map becomes
 * query parameters, and the headers come from a token refreshed on each build.
 */
package com.zendevia.remotelogger.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object RemoteRequestBuilder {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    suspend fun buildRequest(
        authenticator: Authenticator,
        baseUrl: String,
        path: String,
        queryParameters: Map<String, String>
    ): HttpRequest {
        // "dx/" is appended directly to baseUrl, so baseUrl must end with a slash; for example,
        // "base/" and "p" give "base/dx/p".
        val urlWithPath = "${baseUrl}dx/$path"
        val builderRequest =
            HttpRequest.Builder("")
                .fullUrl(urlWithPath)
                .queryParameters(queryParameters)
        // The token is refreshed on every build, so the headers reflect the current credentials.
        val token = authenticator.getRefreshedToken()
        return builderRequest.headers(
            token.buildHeaders()
        )
            .method(HttpRequest.Method.GET)
            .build()
    }
}
