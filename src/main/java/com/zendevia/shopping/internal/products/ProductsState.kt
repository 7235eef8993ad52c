/*
 * Holds the list items the products screen displays.
 */
package com.zendevia.shopping.internal.products

internal data class ProductsState(
    val productsItems: List<ProductListItem>
)
