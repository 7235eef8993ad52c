package com.zendevia.shopping.internal.products

import com.zendevia.common.product.Product

/** The product list page as its rows see it: a tap on a product goes here. */
internal interface ProductsScreen {
    fun bind(product: Product)
}
