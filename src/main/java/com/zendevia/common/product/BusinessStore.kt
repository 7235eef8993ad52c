package com.zendevia.common.product

import java.io.Serializable

/** The store a product is sold by. */
data class BusinessStore(
    val id: String,
) : Serializable
