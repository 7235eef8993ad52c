package com.zendevia.common.product

import java.io.Serializable

/** A product shown with a video. */
data class Product(
    val id: String,
) : Serializable
