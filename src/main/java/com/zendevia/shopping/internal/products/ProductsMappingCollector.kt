/*
 * Maps each shopping state to a products screen state, turning every product into a list item with
 * its formatted first-unit price, main image, hide-price flag, theme colors and an optional
 * key-moment click handler, and passes the result to the downstream collector. The locale, the
 * shared key moments and the view options are read from the view model again on every emission.
 */
package com.zendevia.shopping.internal.products

import com.zendevia.common.product.getHidePrice
import com.zendevia.common.product.getMainProductImage
import com.zendevia.shopping.internal.formatPrice
import com.zendevia.shopping.internal.getThemeTextColorRes
import com.zendevia.shopping.internal.shared.ShoppingState

import kotlinx.coroutines.flow.FlowCollector

internal class ProductsMappingCollector(
    private val downstream: FlowCollector<ProductsState>,
    private val viewModel: ProductsViewModel
) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        val locale = viewModel.localeProvider.locale
        // A null state gives an empty list, so downstream still gets a state with no items.
        val productsItems = value?.productsList ?: emptyList()
        downstream.emit(
            ProductsState(
                productsItems = productsItems.map { product ->
                    val keyMoment =
                        viewModel.sharedViewModel.productKeyMoments
                            .firstOrNull { it.product.id == product.id }
                    ProductListItem(
                        productName = product.name,
                        productPrice = formatPrice(
                            product.units.firstOrNull()?.price,
                            locale,
                            "N/A"
                        ),
                        iconUrl = product.getMainProductImage()?.url,
                        product = product,
                        hidePrice = product.getHidePrice(),
                        textColor = viewModel.viewOptions.theme.getThemeTextColorRes(),
                        theme = viewModel.viewOptions.theme,
                        hasKeyMoment = keyMoment != null,
                        onKeyMomentClicked = keyMoment?.onKeyMomentClicked
                    )
                }
            )
        )
    }
}
