package com.zendevia.common.livestream

/** Where a live stream is in its life. */
enum class LivestreamStatus {
    IDLE,
    ACTIVE,
    PAUSED,
    COMPLETED,
    REPLAY,
}
