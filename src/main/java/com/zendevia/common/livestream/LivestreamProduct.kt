package com.zendevia.common.livestream

/** A product a livestream's host highlights (by its id). */
data class LivestreamProduct(
    val id: String,
)
