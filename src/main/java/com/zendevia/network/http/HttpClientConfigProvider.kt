package com.zendevia.network.http

/** Where an HttpClient sends its requests and where it logs. */
interface HttpClientConfigProvider {
    val baseUrl: String
    val logger: HttpClientLogger
}
