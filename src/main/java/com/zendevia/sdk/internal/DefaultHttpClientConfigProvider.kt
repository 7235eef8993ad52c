/*
 * Supplies the HTTP client's base URL and a logger whose calls go to logWriter under the
 * "HttpClient" tag.
 */
package com.zendevia.sdk.internal

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.network.http.HttpClientConfigProvider
import com.zendevia.network.http.HttpClientLogger

internal data class DefaultHttpClientConfigProvider(
    override val baseUrl: String
) : HttpClientConfigProvider {

    /**
     * The logger holds this object and reads logWriter only when it logs.
     */
    override val logger: HttpClientLogger = LogWriterHttpClientLogger(this)

    val logWriter = object : DefaultLogWriter {
        override val tag: String = "HttpClient"
    }
}
