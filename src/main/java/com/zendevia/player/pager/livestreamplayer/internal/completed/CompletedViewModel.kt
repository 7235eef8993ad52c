package com.zendevia.player.pager.livestreamplayer.internal.completed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A completed livestream's page has nothing to play: once the page is resumed and the visible one, it is finished
 * (the page then moves on), except in a compact story block shown in fullscreen, where the live page waits too.
 */
internal class CompletedViewModel(
    private val storyBlockProvider: StoryBlockCompactStateProvider,
    private val completedStoryBlockObservable: StoryBlockObservable,
) : ViewModel() {

    private val _actionFlow = MutableSharedFlow<Action>(extraBufferCapacity = 1)
    val actionFlow: SharedFlow<Action> = _actionFlow

    private var isCreated = false
    private var isResumed = false
    private var isVisible = false
    private var isFinished = false

    fun onCreated() {
        isCreated = true
        finishIfShown()
    }

    fun onResumed(isVisible: Boolean) {
        isResumed = true
        this.isVisible = isVisible
        finishIfShown()
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        if (!isVisible) isFinished = false
        finishIfShown()
    }

    fun onPaused() {
        isResumed = false
        isFinished = false
    }

    fun onStopped() {
        isResumed = false
    }

    fun onDestroy() {
        isCreated = false
        isResumed = false
    }

    private fun finishIfShown() {
        if (!isCreated || !isResumed || !isVisible || isFinished) return
        if (completedStoryBlockObservable.isInFullscreen() && storyBlockProvider.isInCompactStoryBlockView()) return
        isFinished = true
        viewModelScope.launch { _actionFlow.emit(Action.Finished) }
    }

    sealed interface Action {
        object Finished : Action
    }
}
