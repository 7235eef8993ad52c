package com.zendevia.logger

/** Decides whether an appender takes a log message. */
fun interface LogFilter {
    fun isLoggable(target: LogTarget, level: LogLevel, tag: String, throwable: Throwable?): Boolean
}
