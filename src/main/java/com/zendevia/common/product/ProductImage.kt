package com.zendevia.common.product

import java.io.Serializable

/** A product or unit picture. */
data class ProductImage(
    val id: String,
    val url: String,
    val position: Int? = null,
) : Serializable
