/*
 * Fans each log call out to every tree in LogTreeRegistry.trees, so one call on this tree reaches
 * all registered trees in the registry's iteration order. All six level methods follow the same
 * pattern, and an empty registry means the call is dropped.
 */
package com.zendevia.sdk.internal.timber

internal class CompositeLogTree : LogTree() {

    override fun logDebug(throwable: Throwable?, message: String?, vararg args: Any?) {
        // The spread operator passes args on as separate varargs, not as one array element.
        LogTreeRegistry.trees.forEach { it.logDebug(throwable, message, *args) }
    }

    override fun logError(throwable: Throwable?, message: String?, vararg args: Any?) {
        LogTreeRegistry.trees.forEach { it.logError(throwable, message, *args) }
    }

    override fun logInfo(throwable: Throwable?, message: String?, vararg args: Any?) {
        LogTreeRegistry.trees.forEach { it.logInfo(throwable, message, *args) }
    }

    override fun logVerbose(throwable: Throwable?, message: String?, vararg args: Any?) {
        LogTreeRegistry.trees.forEach { it.logVerbose(throwable, message, *args) }
    }

    override fun logWarn(throwable: Throwable?, message: String?, vararg args: Any?) {
        LogTreeRegistry.trees.forEach { it.logWarn(throwable, message, *args) }
    }

    override fun logAssert(throwable: Throwable?, message: String?, vararg args: Any?) {
        LogTreeRegistry.trees.forEach { it.logAssert(throwable, message, *args) }
    }
}
