package com.zendevia.player.pager.internal.lazy

import com.zendevia.common.feed.FeedElement

/**
 * Loading starts near the given origin index, then continues one element per call.
 */
internal interface LazyLoader {

    /**
     * Loads the first feed elements. After that subsequent elements are loaded one by one.
     *
     * @param originIndex Scrolled video origin index. It helps to determine where to start loading.
     */
    suspend fun loadFirstFeedElements(originIndex: Int): List<FeedElement>

    suspend fun loadNextFeedElement(): FeedElement

}
