/*
 * Forwards each shopping product list to the UI as an update action and leaves the view model's
 * products state unchanged.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.FlowCollector

internal class ShoppingProductsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<List<Product>> {
    override suspend fun emit(event: List<Product>) {
        viewModel.sendUiAction(LiveUiAction.UpdateShoppingProducts(event))
    }
}
