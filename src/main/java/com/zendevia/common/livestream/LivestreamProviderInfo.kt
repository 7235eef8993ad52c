package com.zendevia.common.livestream

/** The livestream's provider and, for multi-host streams, what joining it takes. */
data class LivestreamProviderInfo(
    val name: LivestreamProvider,
    val payload: MultihostLivestreamProviderPayload? = null,
)
