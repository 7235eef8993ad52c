/*
 * Collects shoppingImpl's commandsFlow into a MarketingParser for the view model, suspending until
 * that flow completes.
 */
package com.zendevia.shopping.internal.shared

import kotlinx.coroutines.CoroutineScope

internal class ScreenStateCollectingBlock(
    private val viewModel: ShoppingViewModel
) {
    operator suspend fun invoke(scope: CoroutineScope) {
        viewModel.shoppingImpl.commandsFlow.collect(
            MarketingParser(viewModel)
        )
    }
}
