package com.zendevia.shopping.internal

/**
 * Emits the current products to mutableEvents, suspending until collectors accept it.
 */
internal suspend fun ProductHydratorImpl.emitAvailableUnits() {
    mutableEvents.emit(products)
}
