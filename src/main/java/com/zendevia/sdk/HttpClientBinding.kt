/*
 * Wraps the base URL in a default config provider and hands it to the HTTP client factory; each
 * invocation builds a new config and client.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpClientFactory
import com.zendevia.sdk.internal.DefaultHttpClientConfigProvider

internal class HttpClientBinding(private val baseUrl: String) : (ParametersHolder) -> HttpClient {
    override fun invoke(parametersHolder: ParametersHolder): HttpClient {
        val config = DefaultHttpClientConfigProvider(baseUrl)
        return HttpClientFactory.create(config)
    }
}
