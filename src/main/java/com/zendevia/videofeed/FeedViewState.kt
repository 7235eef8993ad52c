package com.zendevia.videofeed

/** What a video feed view is doing: loading a page, showing loaded items, empty, or at its end. */
sealed class FeedViewState {
    object Loading : FeedViewState()

    /** A page came in; the feed now holds [itemCount] items. */
    data class LoadData(val itemCount: Int) : FeedViewState()

    object EmptyFeed : FeedViewState()

    object EndOfFeed : FeedViewState()
}
