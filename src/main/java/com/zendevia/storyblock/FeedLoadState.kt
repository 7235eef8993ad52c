package com.zendevia.storyblock

/**
 * Provides information on the current state of the feed being loaded for the FwStoryBlockView
 */
sealed interface FeedLoadState {

    /**
     * Fired when the feed has been loaded
     */
    object FeedLoaded : FeedLoadState

    /**
     * Fired when the state of the feed is reloading the data
     */
    object Loading : FeedLoadState

    /**
     * Fired when the feed data was loaded but no items are available
     */
    object EmptyFeed : FeedLoadState

    /**
     * Fired when the feed data doesn't have more items available
     */
    object EndOfFeed : FeedLoadState
}
