package com.zendevia.network.http

/** Log output of an HttpClient. */
interface HttpClientLogger {
    fun e(message: String, e: Throwable?)
    fun i(message: String)
    fun v(message: String)
    fun w(message: String, e: Throwable?)
}
