/*
 * Turns page UI events into Actions for every collector of actionFlow, and publishes the visible
 * element and the feed's first and last ids. onEvent maps each UiEvent to none, one or two
 * Actions, and each is emitted from its own coroutine in scope. destroy cancels that scope and
 * init makes a new one, so events sent between the two are dropped. Actions emitted while nothing
 * collects are lost, because the flow keeps no replay.
 */
package com.zendevia.player.common

import com.zendevia.common.feed.FeedElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * What the pages of one player (the pager, its pages, a story block) share: the element in view,
 * the first and last element of the feed, and the actions the pages' events turn into.
 * [feedElementIds] gives the ids of the feed's elements in order.
 */
class PlayerSharedViewModel(
    val repeatMode: RepeatMode,
    private val feedElementIds: () -> List<String>,
) {
    /**
     * This is a var so init can swap in a fresh scope. SupervisorJob keeps one failing launch from
     * cancelling the rest, and Main.immediate emits at once when called on the main thread.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Emit returns without waiting as long as fewer than 16 actions sit unread by the slowest
     * collector.
     */
    private val _actionFlow = MutableSharedFlow<Action>(extraBufferCapacity = ACTION_BUFFER)
    val actionFlow: SharedFlow<Action> = _actionFlow

    /**
     * Empty until the first setVisibleElement. Setting the same id again emits nothing, because
     * StateFlow skips equal values.
     */
    private val _visibleElementId = MutableStateFlow("")
    val visibleElementId: StateFlow<String> = _visibleElementId

    /**
     * Both ids are null until onUpdateFeedElementState first runs.
     */
    private val _lastFeedItemFlow = MutableStateFlow(FeedElementState(null, null))
    val lastFeedItemFlow: StateFlow<FeedElementState> = _lastFeedItemFlow

    /** The playable of the element most recently brought into view. */
    var newestVisiblePlayable: Playable? = null
        private set

    /**
     * The current scope is kept while its job is active, so a second init does not drop pending
     * launches.
     */
    fun init() {
        if (!scopeActive()) scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    /**
     * Pending emissions are cancelled, and send then does nothing until init runs.
     */
    fun destroy() {
        scope.cancel()
    }

    fun setVisibleElement(id: String, playable: Playable?) {
        // The playable is stored before the id is published, so an observer that sees the new id
        // already finds its playable here.
        newestVisiblePlayable = playable
        _visibleElementId.value = id
    }

    fun setFeedElementsSize(size: Int) {
        // A size of zero or less publishes nothing. The size itself is not used; the ids come from
        // feedElementIds.
        if (size > 0) onUpdateFeedElementState()
    }

    /** Publishes the feed's first and last element ids again. */
    fun onUpdateFeedElementState() {
        val ids = feedElementIds()
        // With ids a, b, c this gives (a, c); a single id gives it twice, and an empty list gives
        // (null, null).
        _lastFeedItemFlow.value = FeedElementState(ids.firstOrNull(), ids.lastOrNull())
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            UiEvent.OnStartPlayer -> send(Action.StartPlayer)
            UiEvent.OnPausePlayer -> send(Action.PausePlayer)
            UiEvent.OnResumePlayerOnPiP -> send(Action.ResumePlayerOnPIP)
            UiEvent.OnCloseClicked, UiEvent.OnBackButtonPressed -> send(Action.Close)
            UiEvent.OnFullScreenClicked -> send(Action.NotifyFullScreenClicked)
            UiEvent.OnEnterLivestreamInCompactStoryBlock -> send(Action.OpenFullscreenStoryBlock)
            UiEvent.OnShoppingOpened -> send(Action.ShoppingOpen)
            UiEvent.OnShoppingClosed -> send(Action.ShoppingClose)
            UiEvent.OnSwipeLockRequired -> send(Action.LockSwipe)
            UiEvent.OnSwipeUnLockRequired -> send(Action.UnlockSwipe)
            UiEvent.OnPlayerPagerClosed -> send(Action.OnPlayerPagerClosed)
            UiEvent.VideoPagerLoadingFailed -> send(Action.VideoFeedLoadingFailed)
            // This event and OnLivestreamCompleted send no action; they only republish the first
            // and last ids.
            UiEvent.VideoPagerLoaded -> onUpdateFeedElementState()
            // Two launches, in this order. When called on the main thread with room in the buffer,
            // each emits at once, so collectors get the resume before the attach notice.
            UiEvent.OnStoryBlockAttached -> { send(Action.ResumePlayer); send(Action.NotifyStoryBlockAttached) }
            UiEvent.OnStoryBlockDetached -> { send(Action.PausePlayer); send(Action.NotifyStoryBlockDetached) }
            is UiEvent.OnPrevClicked -> send(Action.GotoPrevious)
            is UiEvent.OnNextClicked -> send(Action.GotoNext)
            is UiEvent.OnMoreClicked -> send(Action.OpenMore(event.feedElement))
            is UiEvent.OnVideoPlaybackEnded -> send(Action.VideoEnded)
            is UiEvent.OnFeedPageChanged -> send(Action.NewVideoStartedPlaying(event.feedElement))
            is UiEvent.OnLivestreamCompleted -> onUpdateFeedElementState()
        }
    }

    /**
     * False after destroy, because cancel deactivates the scope's job.
     */
    private fun scopeActive(): Boolean = scope.coroutineContext[kotlinx.coroutines.Job]?.isActive == true

    private fun send(action: Action) {
        // Each action gets its own coroutine, so onEvent never suspends.
        scope.launch { _actionFlow.emit(action) }
    }

    /** The ids of the feed's first and last elements (null while it is empty). */
    data class FeedElementState(
        val firstFeedElementId: String?,
        val lastFeedElementId: String?,
    )

    /** What a page reports. */
    sealed interface UiEvent {
        object OnStartPlayer : UiEvent
        object OnPausePlayer : UiEvent
        object OnResumePlayerOnPiP : UiEvent
        object OnCloseClicked : UiEvent
        object OnBackButtonPressed : UiEvent
        object OnFullScreenClicked : UiEvent
        object OnEnterLivestreamInCompactStoryBlock : UiEvent
        object OnShoppingOpened : UiEvent
        object OnShoppingClosed : UiEvent
        object OnSwipeLockRequired : UiEvent
        object OnSwipeUnLockRequired : UiEvent
        object OnPlayerPagerClosed : UiEvent
        object OnStoryBlockAttached : UiEvent
        object OnStoryBlockDetached : UiEvent
        object VideoPagerLoaded : UiEvent
        object VideoPagerLoadingFailed : UiEvent
        data class OnPrevClicked(val videoPlayable: Playable?, val playId: String) : UiEvent
        data class OnNextClicked(val videoPlayable: Playable?, val playId: String) : UiEvent
        data class OnMoreClicked(val feedElement: FeedElement) : UiEvent
        data class OnVideoPlaybackEnded(val streamable: FeedElement) : UiEvent
        data class OnFeedPageChanged(val feedElement: FeedElement) : UiEvent
        data class OnLivestreamCompleted(val streamable: FeedElement) : UiEvent
    }

    /**
     * What the pages are asked to do. Not sealed: each collector handles the actions it knows.
     */
    interface Action {
        object StartPlayer : Action
        object ResumePlayer : Action
        /**
         * Sent for OnPausePlayer and when a story block is detached.
         */
        object PausePlayer : Action
        object ResumePlayerOnPIP : Action
        object OnPlayerPagerClosed : Action
        /**
         * Sent for both a close click and a back press.
         */
        object Close : Action
        object NotifyFullScreenClicked : Action
        object OpenFullscreenStoryBlock : Action
        object ShoppingOpen : Action
        object ShoppingClose : Action
        object LockSwipe : Action
        object UnlockSwipe : Action
        object GotoPrevious : Action
        object GotoNext : Action
        object VideoEnded : Action
        object VideoFeedLoadingFailed : Action
        data class OpenMore(val feedElement: FeedElement) : Action
        data class VideoFailedToLoad(val feedElementId: String) : Action
        data class NewVideoStartedPlaying(val feedElement: FeedElement) : Action
        data class UpdatePlayerStatus(
            val isPlaying: Boolean,
            val contentId: String,
            val isStoryBlockCompactView: Boolean,
        ) : Action
        object NotifyStoryBlockAttached : Action
        object NotifyStoryBlockDetached : Action
        /** A compact story block's livestream starts again (nothing in the tree asks for it yet). */
        data class RestartLivestreamInCompactStoryblock(val restartMuted: Boolean) : Action
        data class NotifyStoryBlockFullscreenChanged(val isFullscreen: Boolean) : Action
    }

    private companion object {
        /**
         * The number of actions a collector may leave untaken; beyond this, the sending coroutine
         * suspends until one is taken.
         */
        const val ACTION_BUFFER = 16
    }
}
