/*
 * Every call builds a new client on HttpURLConnection.
 */
package com.zendevia.network.http

import com.zendevia.network.http.internal.UrlConnectionHttpClient

object HttpClientFactory {
    fun create(config: HttpClientConfigProvider): HttpClient = UrlConnectionHttpClient(config)
}
