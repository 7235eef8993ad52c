/*
 * Implements HttpClientLogger by passing each error, info, verbose and warning call to the
 * config's logWriter, with any throwable given as a named argument.
 */
package com.zendevia.sdk.internal

import com.zendevia.network.http.HttpClientLogger

internal class LogWriterHttpClientLogger(private val config: DefaultHttpClientConfigProvider) : HttpClientLogger {

    override fun e(message: String, e: Throwable?) {
        // logWriter is read from the config on each call rather than kept here.
        config.logWriter.e(
            message,
            throwable = e
        )
    }

    override fun i(message: String) {
        config.logWriter.i(message)
    }

    override fun v(message: String) {
        config.logWriter.v(message)
    }

    override fun w(message: String, e: Throwable?) {
        config.logWriter.w(
            message,
            throwable = e
        )
    }
}
