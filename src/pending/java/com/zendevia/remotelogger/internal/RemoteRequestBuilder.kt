package com.zendevia.remotelogger.internal

import Lk.P_2
import Lk.Q_2
import Lk.g0_2
import com.zendevia.authentication.Authenticator
import com.zendevia.network.http.HttpRequest

internal object RemoteRequestBuilder {

    val scope: P_2 = Q_2.a(g0_2.b())

    suspend fun buildRequest(
        authenticator: Authenticator,
        baseUrl: String,
        path: String,
        queryParameters: Map<String, String>
    ): HttpRequest {
        // No separator is added, so baseUrl must end with a slash before dx/ and the path are
        // appended.
        val urlWithPath = "${baseUrl}dx/$path"
        val builderRequest =
            HttpRequest.Builder("")
                .fullUrl(urlWithPath)
                .queryParameters(queryParameters)
        // Every request suspends for a refreshed token so its auth headers are current.
        val token = authenticator.getRefreshedToken()
        return builderRequest.headers(
            token.buildHeaders()
        )
            .method(HttpRequest.Method.GET)
            .build()
    }
}
