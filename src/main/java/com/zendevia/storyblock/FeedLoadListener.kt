package com.zendevia.storyblock

/**
 * Provides the current state of the Story Block feed being loaded
 * Can be registered using [FwStoryBlockView.setFeedLoadListener]
 */
interface FeedLoadListener {

    /**
     * Called when the state of the feed changes
     *
     * @param feedLoadState [FeedLoadState]
     */
    fun onFeedLoadStateChanged(feedLoadState: FeedLoadState)
}
