package com.zendevia.shopping.internal.products

import com.zendevia.shopping.internal.ShoppingUtils
import com.zendevia.shopping.internal.shared.ShoppingState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each shared ShoppingState into a ProductsState for downstream. A null state or a null
 * product list gives an empty list.
 */
internal class ProductsMappingCollector(
    private val downstream: FlowCollector<ProductsState>,
    private val viewModel: ProductsViewModel
) : FlowCollector<ShoppingState?> {
    override suspend fun emit(value: ShoppingState?) {
        // The locale is read once per emission and used for every price in it.
        val locale = viewModel.localeProvider.getLocale()
        val productsItems = value?.productsList ?: emptyList()
        downstream.emit(
            ProductsState(
                productsItems = productsItems.map { product ->
                    val keyMoment =
                        viewModel.sharedViewModel.productKeyMoments
                            .firstOrNull { it.product.id == product.id }
                    ProductListItem(
                        name = product.name,
                        price = ShoppingUtils.formatPrice(
                            product.units.firstOrNull()?.price,
                            locale,
                            "N/A"
                        ),
                        imageUrl = product.getMainProductImage()?.url,
                        product = product,
                        isPriceHidden = product.getHidePrice(),
                        textColorRes = ShoppingUtils.getThemeTextColorRes(viewModel.viewOptions.theme),
                        theme = viewModel.viewOptions.theme,
                        highlightOnAddToCart = keyMoment != null,
                        onAddToCartHighlightedCallback = keyMoment?.onClicked
                    )
                }
            )
        )
    }
}
