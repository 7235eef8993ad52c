package com.zendevia.common.video

/** The badge a video carries in the feed. */
enum class Badge {
    AD,
}
