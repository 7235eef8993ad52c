/*
 * Suspending block that emits EmitSignal to the view model's events when invoked.
 */
package com.zendevia.shopping.internal.shared

import kotlinx.coroutines.CoroutineScope

internal class EmitStateUpdateBlock(
    private val viewModel: ShoppingViewModel
) {
    operator suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.emit(EmitSignal)
    }
}
