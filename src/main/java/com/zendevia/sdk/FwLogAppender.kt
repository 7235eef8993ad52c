package com.zendevia.sdk

/** Receives the SDK's external log messages in the host app. */
interface FwLogAppender {
    fun appendLog(level: FwLogLevel, tag: String, message: String, throwable: Throwable?)
}
