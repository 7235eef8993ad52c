/*
 * Serves the full-screen player a filtered view of a shared feed repository. It keeps a state flow
 * of the loaded elements minus the ids removed here, and a flow of the playing position within
 * that filtered list. A change to the source or to removedIds reaches the flow only through
 * refresh, so each path here that loads or removes calls it. Setting the playing position also
 * moves the source repository's current index to the same element in the unfiltered list.
 */
package com.zendevia.player.pager.internal.repository

import com.zendevia.common.feed.FeedElement
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The full-screen player's elements: the embed's feed as loaded so far, less the elements that
 * failed to play. The feed's next page is loaded when the element playing is the last one loaded.
 */
internal class PlayerFeedElementRepositoryImpl(
    private val feedRepository: FeedRepositoryImpl,
) : PlayerFeedElementRepository {
    private val removedIds = mutableSetOf<String>()
    private val _feedElementsFlow = MutableStateFlow(feedRepository.feedElements.value)
    override val feedElementsFlow: StateFlow<List<FeedElement>> = _feedElementsFlow

    private val _playingFeedElementIndexFlow = MutableStateFlow(0)
    override val playingFeedElementIndexFlow: StateFlow<Int> = _playingFeedElementIndexFlow

    override var playingFeedElementIndex: Int
        get() = _playingFeedElementIndexFlow.value
        set(value) {
            _playingFeedElementIndexFlow.value = value
            // Maps the filtered position back to the unfiltered one. With source [a, b, c] and b
            // removed, position 1 is c and currentIndex becomes 2. A position off the filtered
            // list yields -1.
            feedRepository.currentIndex = feedRepository.feedElements.value.indexOf(feedElementsFlow.value.getOrNull(value))
        }

    override val playingFeedElement: FeedElement?
        get() = feedElementsFlow.value.getOrNull(playingFeedElementIndex)

    /** Loads pages until [originIndex] is loaded; an index past the feed's end plays its last element. */
    override suspend fun loadFirstFeedElements(originIndex: Int): PlayerFeedElementRepositoryResult {
        // The size test is on the unfiltered feed. The loop stops only when enough elements are
        // loaded, the feed ends, or a call returns an error.
        while (feedRepository.feedElements.value.size <= originIndex && !feedRepository.isEndOfFeed) {
            if (feedRepository.getFeedElements() is FeedResult.Error) {
                refresh()
                return PlayerFeedElementRepositoryResult.Error
            }
        }
        refresh()
        if (feedElementsFlow.value.isEmpty()) return PlayerFeedElementRepositoryResult.Error
        // If the feed ends before originIndex, the position is clamped. For example, origin 7 with
        // five elements loaded plays index 4.
        playingFeedElementIndex = originIndex.coerceIn(0, feedElementsFlow.value.lastIndex)
        return PlayerFeedElementRepositoryResult.Success
    }

    override suspend fun loadNextFeedElement() {
        if (playingFeedElementIndex < feedElementsFlow.value.lastIndex || feedRepository.isEndOfFeed) return
        feedRepository.getFeedElements()
        refresh()
    }

    override fun removeFeedElement(feedElementId: String) {
        removedIds += feedElementId
        // The playing position is left as it is, so removing an element at or before it shifts
        // which element that index names.
        refresh()
    }

    override fun getFeedElementById(id: String): FeedElement? = feedElementsFlow.value.firstOrNull { it.id == id }

    override fun hasNext(): Boolean = playingFeedElementIndex < feedElementsFlow.value.lastIndex || !feedRepository.isEndOfFeed

    override fun hasPrev(): Boolean = playingFeedElementIndex > 0

    private fun refresh() {
        _feedElementsFlow.value = feedRepository.feedElements.value.filterNot { it.id in removedIds }
    }
}
