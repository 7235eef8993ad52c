package com.zendevia.common.livestream

import java.io.Serializable

/** What a multi-host live stream's provider needs to join it: the token and the user id. */
data class MultihostLivestreamProviderPayload(
    val token: String,
    val uid: Int,
) : Serializable
