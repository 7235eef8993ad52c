package com.zendevia.videofeed.internal.adapters

import com.zendevia.common.feed.FeedElement

/** One cell of a video feed: its feed element and whether it is selected or highlighted. */
internal data class VideoFeedItem(
    val feedElement: FeedElement,
    val isSelected: Boolean = false,
    val isHighlighted: Boolean = false,
)
