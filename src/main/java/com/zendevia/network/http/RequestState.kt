package com.zendevia.network.http

/** The outcome of an HTTP request. */
sealed class RequestState {
    /** A 2xx answer with its body. */
    class Success(val value: String) : RequestState()

    /** No answer, or a non-2xx one (code -1 when the request did not reach a server). */
    class Error(val code: Int, val message: String?, val e: Throwable) : RequestState()
}
