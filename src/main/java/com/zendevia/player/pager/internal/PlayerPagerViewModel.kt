/*
 * Backs a paged media player by turning the repository's feed elements into pager items. Each
 * item's type depends on the element's kind and, for livestreams, on their status. The
 * repository's items, loading and error flags and playing index are combined into one view state.
 * Navigation calls (page selected, next, previous, video ended) only move the repository's playing
 * index, and everything else follows from flows observing it. onCreate must run first: it starts
 * the initial load and the collector that reports the page being left. One-shot actions such as
 * dismissing the player go out on a separate shared flow.
 */
package com.zendevia.player.pager.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.PagerItem
import com.zendevia.player.pager.PagerItem.ItemType.BETWEEN_AD
import com.zendevia.player.pager.PagerItem.ItemType.COMPLETED
import com.zendevia.player.pager.PagerItem.ItemType.LIVE
import com.zendevia.player.pager.PagerItem.ItemType.REPLAY
import com.zendevia.player.pager.PagerItem.ItemType.TRAILER
import com.zendevia.player.pager.PagerItem.ItemType.VIDEO
import com.zendevia.player.pager.internal.log.PlayerPagerLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * autoPlayOnComplete decides in onVideoEnded whether to advance or just stay; showMuteButton set
 * to false makes onCreate force audio on.
 */
internal class PlayerPagerViewModel(
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val autoPlayOnComplete: Boolean,
    private val storyBlockObservable: StoryBlockObservable,
    private val audioStateObservable: AudioStateObservable,
    private val playerSharedViewModel: PlayerSharedViewModel,
    private val showMuteButton: Boolean,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val logger: PlayerPagerLogger,
) : ViewModel() {

    /**
     * With no replay or buffer, emit suspends until current subscribers take the value, and an
     * action emitted while nothing collects is lost.
     */
    private val _actionsFlow = MutableSharedFlow<Action>()
    val actionsFlow: SharedFlow<Action> = _actionsFlow

    private val isLoadingFlow = MutableStateFlow(false)
    /**
     * Only ever set, never cleared here, so once a load fails isError stays true for the life of
     * this ViewModel.
     */
    private val isErrorFlow = MutableStateFlow<PlayerFeedElementRepositoryResult.Error?>(null)

    /**
     * Recomputed whenever any of the four flows emits, rebuilding every pager item from scratch.
     * WhileSubscribed() stops upstream collection as soon as the last subscriber leaves, and a new
     * subscriber sees the default State() until combine emits.
     */
    val viewStateFlow: StateFlow<State> =
        combine(
            isLoadingFlow,
            isErrorFlow,
            playerFeedElementRepository.feedElementsFlow,
            playerFeedElementRepository.playingFeedElementIndexFlow,
        ) {
                isLoading,
                error,
                feedElements,
                currentIndex,
            ->
            State(
                pagerItems = feedElements.map { toPagerItem(it) },
                currentIndex = currentIndex,
                isLoading = isLoading,
                isError = error != null,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = State(),
        )

    /**
     * Empty string when the repository has no playing element.
     */
    val currentElementId: String
        get() = playerFeedElementRepository.playingFeedElement?.id ?: ""

    val currentElementIndex: Int
        get() = playerFeedElementRepository.playingFeedElementIndex

    /**
     * Index from the previous emission of the playing-index flow; null until the first one, so the
     * initial position is never reported as a page change.
     */
    private var lastPlayingIndex: Int? = null

    /**
     * Plain ads and videos take their id from the element's hashCode, so elements that are equal
     * share an id. Livestream kinds are split further by status below.
     */
    private fun toPagerItem(feedElement: FeedElement): PagerItem = when (feedElement) {
        is BetweenVideoAd -> {
            PagerItem(
                id = feedElement.hashCode().toLong(),
                type = BETWEEN_AD,
                feedElement = feedElement,
            )
        }

        is Video -> {
            PagerItem(
                id = feedElement.hashCode().toLong(),
                type = VIDEO,
                feedElement = feedElement,
            )
        }

        is Livestream -> toPagerItem(livestream = feedElement)

        is ShowroomLivestream -> toPagerItem(showroomLivestream = feedElement)
    }

    /**
     * IDLE and COMPLETED always become trailers; ACTIVE/PAUSED and REPLAY depend on provider,
     * player support and replay data.
     */
    private fun toPagerItem(livestream: Livestream): PagerItem {
        return when (livestream.status) {
            LivestreamStatus.IDLE -> {
                toTrailerPagerItem(livestream)
            }

            LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> {
                // && binds tighter than ||, so this reads (Agora and a multi-host player exists)
                // or a replay exists. For example, an ACTIVE non-Agora stream with a replay
                // becomes LIVE, while an ACTIVE Agora stream without a multi-host player or replay
                // becomes a TRAILER.
                if (
                    livestream.providerInfo.name == LivestreamProvider.AGORA &&
                    livestreamPlayerFactory.hasMultiHostLivestreamPlayer() ||
                    livestream.replay != null
                ) {
                    toLivePagerItem(livestream = livestream)
                } else {
                    toTrailerPagerItem(livestream = livestream)
                }
            }

            LivestreamStatus.COMPLETED -> {
                toTrailerPagerItem(livestream = livestream)
            }

            LivestreamStatus.REPLAY -> {
                val replay = livestream.replay
                // A replay object with an empty URL counts as missing and falls back to a trailer
                // after logging.
                if (replay != null && replay.replayUrl.isNotEmpty()) {
                    toReplayPagerItem(livestream = livestream)
                } else {
                    logger.e("Something went wrong with Livestream - no replay url")
                    toTrailerPagerItem(livestream)
                }
            }
        }
    }

    private fun toPagerItem(showroomLivestream: ShowroomLivestream): PagerItem {
        return when (showroomLivestream.status) {
            LivestreamStatus.IDLE -> {
                // error() throws IllegalStateException, so an IDLE showroom stream reaching the
                // state mapping aborts the combine transform; the repository is expected to drop
                // these first.
                error(
                    "Player cannot handle $showroomLivestream state and " +
                            "it should have been filtered out in the feed repository",
                )
            }

            LivestreamStatus.COMPLETED -> {
                // This shouldn't ever happen, but here as a fail safe for potentially showing old data
                logger.e(
                    "Player cannot handle $showroomLivestream state and " +
                            "it should have been filtered out in the feed repository",
                )
                // Showing the Completed state to the end user just as fail-safe
                toCompletedPagerItem(showroomLivestream)
            }

            LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> {
                toLivePagerItem(showroomLivestream)
            }

            LivestreamStatus.REPLAY -> {
                val replay = showroomLivestream.replay
                // With replays disabled, a showroom stream in REPLAY shows as COMPLETED even if it
                // has a usable replay URL.
                if (showroomLivestream.replayEnabled) {
                    if (replay != null && replay.replayUrl.isNotEmpty()) {
                        toReplayPagerItem(showroomLivestream)
                    } else {
                        logger.e("Something went wrong with Livestream - no replay url")
                        // This shouldn't ever happen, but here as a fail safe for potentially showing old data
                        logger.e(
                            "Player cannot handle $showroomLivestream state without replay url " +
                                    "and it should have been filtered out in the feed repository",
                        )
                        // Showing the Completed state to the end user just as fail-safe
                        toCompletedPagerItem(showroomLivestream)
                    }
                } else {
                    toCompletedPagerItem(showroomLivestream)
                }
            }
        }
    }

    fun onCreate(selectedIndex: Int) {
        // Runs before the load, so audio is unmuted even if loading fails.
        setPlayerSound()
        viewModelScope.launch {
            // The flag is cleared after the load returns whatever the result; only an Error result
            // is kept for the view state.
            isLoadingFlow.value = true
            val result = playerFeedElementRepository.loadFirstFeedElements(selectedIndex)
            if (result is PlayerFeedElementRepositoryResult.Error) {
                isErrorFlow.value = result
            }
            isLoadingFlow.value = false
        }
        viewModelScope.launch {
            // Reports the element that was left, read from the current list. The size check skips
            // the event when the list shrank past the old index, e.g. with 3 items at index 2,
            // removing one leaves size 2 and 2 < 2 fails.
            playerFeedElementRepository.playingFeedElementIndexFlow.collectLatest { newIndex ->
                lastPlayingIndex?.let { nonNullLastPlayingIndex ->
                    if (
                        nonNullLastPlayingIndex != newIndex &&
                        nonNullLastPlayingIndex < playerFeedElementRepository.feedElementsFlow.value.size
                    ) {
                        playerSharedViewModel.onEvent(
                            PlayerSharedViewModel.UiEvent.OnFeedPageChanged(
                                playerFeedElementRepository.feedElementsFlow.value[nonNullLastPlayingIndex],
                            ),
                        )
                    }
                }
                // Updated on every emission, including when the index did not change.
                lastPlayingIndex = newIndex
            }
        }
    }

    fun onDestroy() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPlayerPagerClosed)
    }

    /**
     * Removing the element makes feedElementsFlow emit, and viewStateFlow rebuilds the pager
     * without it.
     */
    fun onVideoFailedToLoad(feedElementId: String) {
        playerFeedElementRepository.removeFeedElement(feedElementId = feedElementId)
    }

    /**
     * With auto-play the feed advances, loops or closes; without it the player closes only when
     * the ended element is the last one, otherwise it stays on it.
     */
    fun onVideoEnded() {
        if (autoPlayOnComplete) {
            goToNextVideoOrHandleEndOfFeed()
        } else {
            if (!playerFeedElementRepository.hasNext()) {
                dismiss()
            }
        }
    }

    fun onPrevClicked() {
        goToPrevVideo()
    }

    fun onNextClicked() {
        goToNextVideo()
    }

    fun onPlayingNewPlayable(index: Int) {
        // Writing the index also drives viewStateFlow and the page-change collector started in
        // onCreate.
        playerFeedElementRepository.playingFeedElementIndex = index

        viewModelScope.launch {
            // Prefetches further elements after every page selection; the result is ignored here.
            playerFeedElementRepository.loadNextFeedElement()
        }
    }

    /**
     * The status suffix gives the same stream a different id per pager type, so a change such as
     * trailer to live yields a new item id. Showroom suffixes differ from these, keeping the two
     * stream kinds apart even with equal ids.
     */
    private fun toTrailerPagerItem(livestream: Livestream): PagerItem {
        return PagerItem(
            id = (livestream.id + "TRAILER").hashCode().toLong(),
            type = TRAILER,
            feedElement = livestream,
        )
    }

    private fun toLivePagerItem(livestream: Livestream): PagerItem {
        return PagerItem(
            id = (livestream.id + "LIVE").hashCode().toLong(),
            type = LIVE,
            feedElement = livestream,
        )
    }

    private fun toReplayPagerItem(livestream: Livestream): PagerItem {
        return PagerItem(
            id = (livestream.id + "REPLAY").hashCode().toLong(),
            type = REPLAY,
            feedElement = livestream,
        )
    }

    private fun toLivePagerItem(showroomLivestream: ShowroomLivestream): PagerItem {
        return PagerItem(
            id = (showroomLivestream.id + "LIVE_SHOWROOM").hashCode().toLong(),
            type = LIVE,
            feedElement = showroomLivestream,
        )
    }

    private fun toReplayPagerItem(showroomLivestream: ShowroomLivestream): PagerItem {
        return PagerItem(
            id = (showroomLivestream.id + "REPLAY_SHOWROOM").hashCode().toLong(),
            type = REPLAY,
            feedElement = showroomLivestream,
        )
    }

    private fun toCompletedPagerItem(showroomLivestream: ShowroomLivestream): PagerItem {
        return PagerItem(
            id = (showroomLivestream.id + "COMPLETE_SHOWROOM").hashCode().toLong(),
            type = COMPLETED,
            feedElement = showroomLivestream,
        )
    }

    /**
     * Default values also serve as the initial state before any upstream emission.
     */
    data class State(
        val pagerItems: List<PagerItem> = emptyList(),
        val currentIndex: Int = 0,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    sealed interface Action {
        object DismissPlayer : Action
    }

    /**
     * emit suspends, so it is launched in viewModelScope rather than called directly.
     */
    private fun dismiss() {
        viewModelScope.launch {
            _actionsFlow.emit(Action.DismissPlayer)
        }
    }

    /**
     * With 5 elements at index 4, hasNext is false: in a story block playback wraps to index 0,
     * otherwise the player is dismissed.
     */
    private fun goToNextVideoOrHandleEndOfFeed() {
        if (playerFeedElementRepository.hasNext()) {
            playerFeedElementRepository.playingFeedElementIndex =
                playerFeedElementRepository.playingFeedElementIndex + 1
        } else if (storyBlockObservable.isStoryBlock) {
            playerFeedElementRepository.playingFeedElementIndex = 0
        } else {
            dismiss()
        }
    }

    /**
     * hasNext is checked at call time, but the index is read and incremented only when the
     * launched coroutine runs.
     */
    private fun goToNextVideo() {
        if (playerFeedElementRepository.hasNext()) {
            viewModelScope.launch {
                playerFeedElementRepository.playingFeedElementIndex =
                    playerFeedElementRepository.playingFeedElementIndex + 1
            }
        }
    }

    /**
     * Does nothing on the first element.
     */
    private fun goToPrevVideo() {
        if (playerFeedElementRepository.hasPrev()) {
            playerFeedElementRepository.playingFeedElementIndex =
                playerFeedElementRepository.playingFeedElementIndex - 1
        }
    }

    /**
     * When the mute button is shown, the current audio state is left unchanged.
     */
    private fun setPlayerSound() {
        if (showMuteButton.not()) {
            audioStateObservable.unMute()
        }
    }
}
