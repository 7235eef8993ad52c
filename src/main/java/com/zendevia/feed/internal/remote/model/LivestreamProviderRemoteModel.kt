package com.zendevia.feed.internal.remote.model

/** The service a live stream runs on, as the feed names it (its "provider", any case). */
internal enum class LivestreamProviderRemoteModel {
    AGORA,
    FACEBOOK,
    INSTAGRAM,
    IVS,
    LINE,
    TIKTOK,
    TWITCH,
    TWITTER,
    YOUTUBE,
}
