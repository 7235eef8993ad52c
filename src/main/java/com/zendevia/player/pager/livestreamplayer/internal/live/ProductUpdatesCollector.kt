/*
 * Publishes each updated product list to the view model's products state and to the UI.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.FlowCollector

internal class ProductUpdatesCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<List<Product>> {
    override suspend fun emit(event: List<Product>) {
        viewModel.logger.d("${viewModel.streamable.id} - Received livestream update products changes - products: $event")
        val products = event
        viewModel.products.value = products

        // When the streamable came with no products, shopping is prepared with the new list before
        // the update action is sent, so the shopping UI exists first.
        if (viewModel.streamable.products.isEmpty()) {
            viewModel.sendUiAction(LiveUiAction.PrepareShopping(products))
        }
        viewModel.sendUiAction(LiveUiAction.UpdateShoppingProducts(products))
    }
}
