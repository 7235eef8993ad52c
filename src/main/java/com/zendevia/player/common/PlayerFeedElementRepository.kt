package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import kotlinx.coroutines.flow.StateFlow

/** The feed elements the full-screen player pages through, and the one playing. */
interface PlayerFeedElementRepository {
    val feedElementsFlow: StateFlow<List<FeedElement>>

    val playingFeedElementIndexFlow: StateFlow<Int>

    var playingFeedElementIndex: Int

    val playingFeedElement: FeedElement?

    /** Loads the elements around [originIndex], the one chosen to play first. */
    suspend fun loadFirstFeedElements(originIndex: Int): PlayerFeedElementRepositoryResult

    /** Loads one element more, if the feed has one. */
    suspend fun loadNextFeedElement()

    fun removeFeedElement(feedElementId: String)

    fun getFeedElementById(id: String): FeedElement?

    fun hasNext(): Boolean

    fun hasPrev(): Boolean
}
