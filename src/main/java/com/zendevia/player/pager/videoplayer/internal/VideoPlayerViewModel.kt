package com.zendevia.player.pager.videoplayer.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.datatracking.EventTracker
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The video page's playback decisions: the video is prepared when the page's view is made (to play
 * at once if the page is already in view), starts when the page comes into view and pauses when it leaves; it does not resume while the
 * more-options menu, the shopping sheet or a question is open; in a compact story block it starts
 * on its own only with autoplay enabled. [eventTracker] is what the page's tracking goes through.
 */
internal class VideoPlayerViewModel(
    val playId: String,
    private val videoId: String,
    val moreOptionsViewHelper: MoreOptionsViewHelper,
    val storyBlockObservable: StoryBlockObservable,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    val eventTracker: EventTracker,
    private val isAutoPlayEnabled: Boolean,
) : ViewModel() {

    private val _actionsFlow = MutableSharedFlow<Action>(extraBufferCapacity = ACTION_BUFFER)
    val actionsFlow: SharedFlow<Action> = _actionsFlow

    private var isVisible = false
    private var isShoppingOpen = false
    private var isQuestionOpen = false
    private var wasPlayingBeforeOnPause = true

    fun onViewCreated() {
        val playable = playerFeedElementRepository.getFeedElementById(videoId)?.toPlayable() ?: return
        // A page already in view (it was told before its actions were collected) plays at once.
        send(Action.Prepare(playable, playWhenReady = isVisible && canPlay()))
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        if (isVisible) {
            wasPlayingBeforeOnPause = true
            if (canPlay()) send(Action.Start)
        } else {
            // A page left is paused at its start, so it plays from the beginning when shown again.
            send(Action.Pause)
            send(Action.SeekTo(0))
        }
        send(Action.ReportVisibilityToCta(isVisible))
    }

    /**
     * The page (or the pager) resumed: a page in view plays again if it was playing when paused,
     * or always when [force] (the pager asked to start, or PiP resumed it).
     */
    fun onResumed(isCurrentlyVisible: Boolean, force: Boolean = false) {
        isVisible = isCurrentlyVisible
        if (isCurrentlyVisible && (wasPlayingBeforeOnPause || force) && canPlay()) send(Action.Resume)
    }

    fun setWasPlayingBeforeOnPause(wasPlaying: Boolean) {
        wasPlayingBeforeOnPause = wasPlaying
    }

    fun onPlayerPagerClosed() {
        send(Action.Pause)
    }

    fun onShoppingOpen() {
        isShoppingOpen = true
        send(Action.Pause)
    }

    fun onShoppingClosed() {
        isShoppingOpen = false
        if (isVisible && canPlay()) send(Action.Resume)
    }

    /** The viewer answered the video's poll; playback goes on. */
    fun onPollAnswered(answer: String) {
        if (isVisible && canPlay()) send(Action.Resume)
    }

    /** A question being answered holds the video. */
    fun onQuestionOpened(isOpened: Boolean) {
        isQuestionOpen = isOpened
        if (isOpened) send(Action.Pause) else if (isVisible && canPlay()) send(Action.Resume)
    }

    fun onQuestionInteractionAnswered() {
        onQuestionOpened(false)
    }

    private fun canPlay(): Boolean {
        if (isShoppingOpen || isQuestionOpen || moreOptionsViewHelper.isVisible) return false
        val inCompactStoryBlock = storyBlockObservable.isStoryBlock && !storyBlockObservable.isInFullscreen()
        return !inCompactStoryBlock || isAutoPlayEnabled
    }

    private fun send(action: Action) {
        viewModelScope.launch { _actionsFlow.emit(action) }
    }

    sealed interface Action {
        data class Prepare(val playable: Playable, val playWhenReady: Boolean) : Action
        object Start : Action
        object Pause : Action
        object Resume : Action
        data class SeekTo(val position: Long) : Action
        data class ReportVisibilityToCta(val isVisible: Boolean) : Action
    }

    private companion object {
        const val ACTION_BUFFER = 16
    }
}
