package com.zendevia.network.http

/** Runs HTTP requests against the configured base URL. */
interface HttpClient {
    suspend fun execute(request: HttpRequest): RequestState
}
