package com.zendevia.shopping.internal

/**
 * Emits the current products to events, suspending until collectors accept it.
 */
internal suspend fun ProductHydratorImpl.emitAvailableUnits() {
    events.emit(products)
}
