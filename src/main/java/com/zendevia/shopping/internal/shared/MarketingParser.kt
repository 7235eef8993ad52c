package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.internal.ShoppingCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * The host's commands to the shown shopping UI: openShoppingCart acts as a cart click, dismiss
 * closes shopping.
 */
internal class MarketingParser(private val viewModel: ShoppingViewModel) : FlowCollector<ShoppingCommand> {
    override suspend fun emit(value: ShoppingCommand) {
        when (value) {
            ShoppingCommand.ErrorNotifier -> viewModel.onCartClick()
            ShoppingCommand.ScreenRequest -> viewModel.postAction(ShoppingAlternativeModeSelected)
        }
    }
}
