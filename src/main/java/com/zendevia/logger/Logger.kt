package com.zendevia.logger

/**
 * The Logger is responsible for dispatching logs to the appenders.
 */
internal object Logger {
    private val logAppenders: MutableList<LogAppender> = mutableListOf()

    /**
     * Logs a [LogLevel] message with the specified [tag], target, and optional [throwable].
     * @param level The [LogLevel] of the log message.
     * @param tag The tag associated with the log message.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the log message.
     * @param lazyMessage A lambda function that provides the log message to be logged.
     */
    fun log(
        level: LogLevel,
        tag: String,
        target: LogTarget,
        throwable: Throwable?,
        lazyMessage: () -> String,
    ) {
        // Iterates over a snapshot so an appender registered during dispatch does not disturb the
        // loop. lazyMessage runs once per accepting appender, not once overall, so it should be
        // cheap and free of side effects; with no accepting appender it never runs.
        logAppenders
            .toList()
            .filter { it.filter.isLoggable(target, level, tag, throwable) }
            .forEach { it.appendLog(level, tag, lazyMessage(), throwable) }
    }

    /**
     * Appends a [LogAppender] to the list of appenders that will receive log messages.
     * @param appender The [LogAppender] to be appended.
     */
    fun registerAppender(appender: LogAppender) {
        // Appenders are never removed, and registering the same one twice makes it receive each
        // log twice.
        logAppenders += appender
    }
}
