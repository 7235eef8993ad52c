package com.zendevia.common.livestream

/** The token and user id a multi-host livestream is joined with. */
data class MultihostLivestreamProviderPayload(
    val token: String,
    val uid: Int,
)
