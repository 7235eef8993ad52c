package com.zendevia.shopping.view

import com.zendevia.common.product.Product

/** A moment of a replay that shows a product; clicking it plays from there. */
data class ProductKeyMoment(
    val product: Product,
    val onKeyMomentClicked: () -> Unit,
)
