package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import kotlinx.coroutines.CoroutineScope

internal class EmitShoppingEventBlock(
    private val viewModel: ShoppingViewModel,
    private val event: ShoppingEvent
) {
    /**
     * Goes to navigationEvents, not events, so only navigation listeners receive it.
     */
    operator suspend fun invoke(scope: CoroutineScope) {
        viewModel.navigationEvents.emit(event)
    }
}
