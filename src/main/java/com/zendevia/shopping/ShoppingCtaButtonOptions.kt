/*
 * Configures the shopping CTA button's label and its loader color as an Int.
 */
package com.zendevia.shopping

data class ShoppingCtaButtonOptions(
    val text: Text = Text.ADD_TO_CART,
    val loaderColor: Int = DEFAULT_LOADER_COLOR
) {
    enum class Text {
        ADD_TO_CART, SHOP_NOW, NONE
    }

    companion object {
        const val DEFAULT_LOADER_COLOR = 0xFFF84D5F.toInt()
    }
}
