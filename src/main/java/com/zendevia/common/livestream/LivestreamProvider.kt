package com.zendevia.common.livestream

/** Who streams a livestream. */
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
