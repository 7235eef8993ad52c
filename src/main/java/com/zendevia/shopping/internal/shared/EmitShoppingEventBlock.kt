package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import kotlinx.coroutines.CoroutineScope

internal class EmitShoppingEventBlock(
    private val viewModel: ShoppingViewModel,
    private val event: ShoppingEvent
) : suspend (CoroutineScope) -> Unit {
    /**
     * Goes to the view model's events, which the shopping screens collect.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.emit(event)
    }
}
