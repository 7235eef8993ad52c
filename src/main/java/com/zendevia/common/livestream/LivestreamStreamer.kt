package com.zendevia.common.livestream

/** A host streaming in the livestream. */
data class LivestreamStreamer(
    val uid: Int,
    val username: String?,
)
