/*
 * Adapts the public FwLogAppender to the internal LogAppender interface. Its filter accepts only
 * entries aimed at LogTarget.EXTERNAL. Each forwarded entry keeps its tag, message and throwable,
 * but its level is mapped to FwLogLevel.
 */
package com.zendevia.sdk.internal

import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget
import com.zendevia.sdk.FwLogAppender
import com.zendevia.sdk.FwLogLevel

internal class FwLogAppenderAdapter(
    private val appender: FwLogAppender,
) : LogAppender {

    override fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?
    ) {
        appender.appendLog(
            level = level.toPublicLogLevel(),
            tag = tag,
            message = message,
            throwable = throwable
        )
    }

    override val filter = LogFilter(::isExternalTarget)

    /**
     * Level, tag and throwable are ignored; the target alone decides.
     */
    private fun isExternalTarget(
        target: LogTarget,
        logLevel: LogLevel,
        logTag: String,
        throwable: Throwable?
    ): Boolean {
        return target == LogTarget.EXTERNAL
    }

    private fun LogLevel.toPublicLogLevel(): FwLogLevel = when (this) {
        LogLevel.VERBOSE -> FwLogLevel.VERBOSE
        LogLevel.DEBUG -> FwLogLevel.DEBUG
        LogLevel.INFO -> FwLogLevel.INFO
        LogLevel.WARN -> FwLogLevel.WARN
        // ASSERT is mapped to ERROR, so on the public side the two levels look the same.
        LogLevel.ERROR, LogLevel.ASSERT -> FwLogLevel.ERROR
    }
}
