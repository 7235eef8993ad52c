package com.zendevia.bus

/**
 * Interface for registering components as subscribers using [FwAnalyticCallable] annotated methods.
 */
interface FwReadOnlyBus {
    /**
     * Registering another instance of the same class replaces the earlier one.
     */
    fun register(any: Any)

    /**
     * Removal goes by class name, so any instance of that class unregisters the stored one.
     */
    fun unregister(any: Any)
}
