/*
 * Replaces the shopping state with a fresh details state for the product and clears screen history
 * before navigating to PRODUCT_DETAILS with false as the second argument, then posts ClosePlayer.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.update

internal class OpenProductDetailsAction(
    private val viewModel: ShoppingViewModel,
    private val product: Product,
) : () -> Unit {

    override operator fun invoke() {
        viewModel.shoppingStateHolder.update { viewModel.createProductDetailsState(product) }
        viewModel.screenHistory.clear()
        viewModel.navigateTo(ShoppingSheetMode.PRODUCT_DETAILS, false, addToHistory = true)
        viewModel.postAction(ClosePlayer)
    }
}
