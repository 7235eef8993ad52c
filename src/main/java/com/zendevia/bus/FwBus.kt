package com.zendevia.bus

/**
 * Bus that dispatches events to registered subscribers.
 */
interface FwBus {
    /**
     * Posts an event to the bus for dispatch to all registered subscribers.
     */
    fun send(any: Any)
}
