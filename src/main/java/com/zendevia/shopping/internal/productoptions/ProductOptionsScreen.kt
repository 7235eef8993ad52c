package com.zendevia.shopping.internal.productoptions

/** The options page as its values see it: a tap on a value goes here. */
internal interface ProductOptionsScreen {
    fun onOptionClicked(item: ProductOptionItem)
}
