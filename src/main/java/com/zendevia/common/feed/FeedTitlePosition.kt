package com.zendevia.common.feed

/** Where a feed item's title stands: over the thumbnail ([NESTED]) or under it ([STACKED]). */
enum class FeedTitlePosition {
    NESTED,
    STACKED,
}
