package com.zendevia.logger

/**
 * Defines the functions required to write logs.
 */
interface LogWriter {
    /**
     * Logs an error with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the error.
     * @param lazyMessage A lambda function that provides the error message to be logged.
     */
    fun e(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs an error message with an optional [throwable].
     * @param message The error [message] to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the error.
     */
    fun e(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )

    /**
     * Logs a warning with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the warning.
     * @param lazyMessage A lambda function that provides the warning message to be logged.
     */
    fun w(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs a warning message with an optional [throwable].
     * @param message The warning [message] to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the warning.
     */
    fun w(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )

    /**
     * Logs an information message with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the information message.
     * @param lazyMessage A lambda function that provides the information message to be logged.
     */
    fun i(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs an information message with an optional [throwable].
     * @param message The information [message] to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the information message.
     */
    fun i(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )

    /**
     * Logs a debug message with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the debug message.
     * @param lazyMessage A lambda function that provides the debug message to be logged.
     */
    fun d(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs a debug message with an optional [throwable].
     * @param message The debug message to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the debug message.
     */
    fun d(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )

    /**
     * Logs a verbose message with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the verbose message.
     * @param lazyMessage A lambda function that provides the verbose message to be logged.
     */
    fun v(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs a verbose message with an optional [throwable].
     * @param message The verbose message to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the verbose message.
     */
    fun v(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )

    /**
     * Logs a [wtf] message with optional [throwable].
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the [wtf] message.
     * @param lazyMessage A lambda function that provides the [wtf] message to be logged.
     */
    fun wtf(
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
        lazyMessage: () -> String,
    )

    /**
     * Logs a [wtf] message with an optional [throwable].
     * @param message The [wtf] message to be logged.
     * @param target The target for the log message.
     * @param throwable An optional [throwable] associated with the [wtf] message.
     */
    fun wtf(
        message: String,
        target: LogTarget = LogTarget.INTERNAL,
        throwable: Throwable? = null,
    )
}
