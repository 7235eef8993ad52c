package com.zendevia.common.product

import java.io.Serializable

/** One buyable variant of a product. isAvailable null counts as unavailable. */
data class ProductUnit(
    val id: String,
    val internalId: String = id,
    val name: String = "",
    val price: Money,
    val originalPrice: Money? = null,
    val url: String = "",
    val image: ProductImage? = null,
    val isAvailable: Boolean? = null,
    val options: List<ProductUnitOption> = emptyList(),
) : Serializable
