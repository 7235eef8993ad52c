package com.zendevia.feed

import com.zendevia.common.feed.FeedElement

/** The feed an embed shows: loads its next page and knows the element in view. */
interface FeedRepository {
    suspend fun getFeedElements(): FeedResult

    /** The element in view; with [includeLivestreams] false a live stream counts as none. */
    fun getCurrentFeedElement(includeLivestreams: Boolean = false): FeedElement?
}
