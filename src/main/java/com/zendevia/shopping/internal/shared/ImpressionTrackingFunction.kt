/*
 * Sends a product details impression built from the current shopping state when the sheet is in
 * PRODUCT_DETAILS and the screen type is 3, 4 or 6. It then records the product id in
 * selectedProductIds so later calls for that id are skipped.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.toProductPayload

internal class ImpressionTrackingFunction(
    private val viewModel: ShoppingViewModel
) : suspend (ScreenState, Int) -> Unit {
    override suspend fun invoke(screenState: ScreenState, screenType: Int) {
        val isProductDetails = (screenType == 3 || screenType == 6 || screenType == 4)
        val productId = viewModel.shoppingState.value?.currentProduct?.internalId

        // The impression is reported only once per product
        if (screenState.type == ShoppingSheetMode.PRODUCT_DETAILS &&
            isProductDetails &&
            !(productId != null &&
                viewModel.selectedProductIds.contains(productId))
        ) {
            viewModel.shoppingState.value?.let {
                val payLoad = it.toProductPayload()
                viewModel.sendEvent(ShoppingEvent.ProductDetailsImpression(payLoad))
            }
            // A null id is never recorded, so each call reports again.
            productId?.let { viewModel.selectedProductIds.add(it) }
        }
    }
}
