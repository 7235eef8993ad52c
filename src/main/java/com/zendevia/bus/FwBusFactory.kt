package com.zendevia.bus

import com.zendevia.bus.internal.DefaultEventBus

/** Both views of the one event bus. */
object FwBusFactory {
    fun create(): FwBus = DefaultEventBus

    fun createReadOnly(): FwReadOnlyBus = DefaultEventBus
}
