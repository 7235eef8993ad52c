/*
 * Adapts LogAppender calls to LogTree calls by joining tag and message into one string and routing
 * it by level to LogTreeRegistry.composite, which forwards it to every registered tree.
 */
package com.zendevia.sdk.internal.timber

import com.zendevia.logger.LogAppender
import com.zendevia.logger.LogFilter
import com.zendevia.logger.LogLevel
import com.zendevia.logger.LogTarget

internal class TimberLogAppender : LogAppender {
    override val filter: LogFilter =
        LogFilter { _: LogTarget, _: LogLevel, _: String, _: Throwable? ->
            false
        }

    override fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?,
    ) {
        // For example, tag "Net" and message "timeout" become "Net -> timeout". No format args are
        // passed on, so the trees receive only this string and the throwable.
        val combinedMessage = "$tag -> $message"

        when (level) {
            LogLevel.DEBUG -> LogTreeRegistry.composite.logDebug(throwable, combinedMessage)
            LogLevel.VERBOSE -> LogTreeRegistry.composite.logVerbose(throwable, combinedMessage)
            LogLevel.INFO -> LogTreeRegistry.composite.logInfo(throwable, combinedMessage)
            LogLevel.WARN -> LogTreeRegistry.composite.logWarn(throwable, combinedMessage)
            LogLevel.ERROR -> LogTreeRegistry.composite.logError(throwable, combinedMessage)
            LogLevel.ASSERT -> LogTreeRegistry.composite.logAssert(throwable, combinedMessage)
        }
    }
}
