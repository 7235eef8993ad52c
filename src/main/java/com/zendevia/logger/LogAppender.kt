package com.zendevia.logger

/**
 * Defines the methods required to append logs.
 */
interface LogAppender {
    /**
     * Defines the [LogFilter] used to filter logs.
     */
    val filter: LogFilter

    /**
     * Appends a log message with the specified [level], [tag], [message], and optional [throwable].
     * @param level The log [level] of the message.
     * @param tag The tag associated with the log message.
     * @param message The log message to be appended.
     * @param throwable An optional throwable associated with the log message.
     */
    fun appendLog(
        level: LogLevel,
        tag: String,
        message: String,
        throwable: Throwable?,
    )
}
