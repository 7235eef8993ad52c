package com.zendevia.common.product

/** The picture a product is shown with: its first unit's that has one. */
fun Product.getMainProductImage(): ProductImage? = units.firstNotNullOfOrNull { it.image }

/** Whether the product's price stays hidden. */
fun Product.getHidePrice(): Boolean = hidePrice
