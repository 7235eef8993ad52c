package com.zendevia.common.livestream

/** The service a live stream runs on. */
enum class LivestreamProvider {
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
