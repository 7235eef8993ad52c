/*
 * Holds the options sheet's title and its list of option items.
 */
package com.zendevia.shopping.internal.productoptions

internal data class ProductOptionsState(
    val title: String,
    val items: List<ProductOptionItem>
)
