/*
 * Gives each log level its own open method taking an optional throwable, an optional message and
 * format arguments. A subclass overrides only the levels it needs.
 */
package com.zendevia.sdk.internal.timber

/** A log output; every level does nothing unless a tree overrides it. */
internal abstract class LogTree {
    open fun logDebug(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun logError(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun logInfo(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun logVerbose(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
    open fun logWarn(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
    /**
     * Assert has its own method, so by default it is not routed to logError.
     */
    open fun logAssert(throwable: Throwable?, message: String?, vararg args: Any?) = Unit
}
