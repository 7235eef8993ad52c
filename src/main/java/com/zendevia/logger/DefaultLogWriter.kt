/*
 * Implements every LogWriter overload by forwarding it to Logger.log with a fixed LogLevel and
 * this writer's tag, so implementers only supply the tag. String overloads wrap the message in a
 * lambda, so both overload kinds reach the same lazy path. Logger then asks each registered
 * appender's filter and evaluates the lambda once for each appender that accepts the log.
 */
package com.zendevia.logger

/**
 * Default implementation of [LogWriter] that dispatches every log to [Logger] under [tag].
 */
internal interface DefaultLogWriter : LogWriter {
    /**
     * Passed unchanged to every filter check and appender.
     */
    val tag: String

    override fun e(message: String, target: LogTarget, throwable: Throwable?) {
        Logger.log(LogLevel.ERROR, tag, target, throwable) { message }
    }

    override fun e(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        // The lambda runs only if at least one appender's filter accepts the log.
        Logger.log(LogLevel.ERROR, tag, target, throwable, lazyMessage)
    }

    override fun w(message: String, target: LogTarget, throwable: Throwable?) {
        Logger.log(LogLevel.WARN, tag, target, throwable) { message }
    }

    override fun w(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        Logger.log(LogLevel.WARN, tag, target, throwable, lazyMessage)
    }

    override fun i(message: String, target: LogTarget, throwable: Throwable?) {
        Logger.log(LogLevel.INFO, tag, target, throwable) { message }
    }

    override fun i(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        Logger.log(LogLevel.INFO, tag, target, throwable, lazyMessage)
    }

    override fun d(message: String, target: LogTarget, throwable: Throwable?) {
        Logger.log(LogLevel.DEBUG, tag, target, throwable) { message }
    }

    override fun d(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        Logger.log(LogLevel.DEBUG, tag, target, throwable, lazyMessage)
    }

    override fun v(message: String, target: LogTarget, throwable: Throwable?) {
        Logger.log(LogLevel.VERBOSE, tag, target, throwable) { message }
    }

    override fun v(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        Logger.log(LogLevel.VERBOSE, tag, target, throwable, lazyMessage)
    }

    override fun wtf(message: String, target: LogTarget, throwable: Throwable?) {
        // wtf logs at ERROR, the same level as e, so filters can't tell the two apart.
        Logger.log(LogLevel.ERROR, tag, target, throwable) { message }
    }

    override fun wtf(target: LogTarget, throwable: Throwable?, lazyMessage: () -> String) {
        Logger.log(LogLevel.ERROR, tag, target, throwable, lazyMessage)
    }
}
