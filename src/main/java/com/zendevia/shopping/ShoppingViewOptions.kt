/*
 * Holds the theme and the product card and detail options for the shopping view, each defaulted.
 */
package com.zendevia.shopping

@Suppress("WeirdFormatting")
class ShoppingViewOptions(
    val theme: ShoppingTheme = ShoppingTheme.DARK,

    val productCardsOptions: ProductCardsOptions =
        ProductCardsOptions.Default(),

    val productDetailsOptions: ProductDetailsOptions =
        ProductDetailsOptions(),
)
