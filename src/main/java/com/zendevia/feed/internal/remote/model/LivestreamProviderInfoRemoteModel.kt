package com.zendevia.feed.internal.remote.model

/** A live stream's provider as the feed sends it. */
internal data class LivestreamProviderInfoRemoteModel(
    val name: LivestreamProviderRemoteModel,
)
