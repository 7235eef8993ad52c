/*
 * Suspending block that emits the ScreenRequest it was built with to the view model's events.
 */
package com.zendevia.shopping.internal.shared

import kotlinx.coroutines.CoroutineScope

internal class EmitScreenBlock(
    private val viewModel: ShoppingViewModel,
    private val screen: ScreenRequest
) {
    operator suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.emit(screen)
    }
}
