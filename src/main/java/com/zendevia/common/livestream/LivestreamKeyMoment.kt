package com.zendevia.common.livestream

import com.zendevia.common.product.Product
import java.io.Serializable

/** A moment of a livestream's replay that shows [product], [startOffset] seconds from the start. */
data class LivestreamKeyMoment(
    val product: Product,
    val startOffset: Double,
) : Serializable
