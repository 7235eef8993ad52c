/*
 * Maps each shopping state to a ProductDetailsState and emits it downstream. A null state yields
 * an empty item list; otherwise the view model builds the items from the state, its option items
 * and the current locale.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.shopping.internal.shared.ShoppingState
import kotlinx.coroutines.flow.FlowCollector

internal class ProductDetailsItemsCollector(
    private val upstream: FlowCollector<ProductDetailsState>,
    private val viewModel: ProductDetailsViewModel
) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        upstream.emit(
            value = ProductDetailsState(
                items = if (value == null) {
                    listOf()
                } else {
                    // The locale is read again on every emission.
                    val currentLocale = viewModel.localeProvider.locale

                    viewModel.buildItems(
                        shoppingState = value,
                        optionItems = viewModel.optionItems,
                        currentLocale = currentLocale
                    )
                }
            )
        )
    }
}
