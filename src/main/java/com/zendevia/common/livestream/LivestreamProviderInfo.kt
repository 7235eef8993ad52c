package com.zendevia.common.livestream

import java.io.Serializable

/**
 * The provider a live stream runs on ([name]) and, for multi-host streams, the others and what
 * joining takes ([payload]).
 */
data class LivestreamProviderInfo(
    val livestreamProvider: LivestreamProvider,
    val livestreamProviders: List<LivestreamProvider>?,
    val payload: MultihostLivestreamProviderPayload? = null,
) : Serializable {
    val name: LivestreamProvider
        get() = livestreamProvider
}
