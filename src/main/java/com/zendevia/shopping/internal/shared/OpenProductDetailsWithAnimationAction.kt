/*
 * Sets a fresh details state for the product and navigates to PRODUCT_DETAILS with true as the
 * second argument, leaving screen history intact, then posts Schema17Changes.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import kotlinx.coroutines.flow.update

internal class OpenProductDetailsWithAnimationAction(
    private val viewModel: ShoppingViewModel,
    private val product: Product
) : () -> Unit {

    override operator fun invoke() {
        val detailsState = viewModel.createProductDetailsState(product)
        viewModel.shoppingStateHolder.update { detailsState }
        viewModel.navigateTo(ShoppingSheetMode.PRODUCT_DETAILS, true, addToHistory = true)
        viewModel.postAction(Schema17Changes)
    }
}
