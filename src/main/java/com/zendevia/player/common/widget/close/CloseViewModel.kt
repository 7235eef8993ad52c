/*
 * Decides what the player's close-area button shows and does, based on whether the player is in
 * compact story-block view and whether PiP is allowed. The mode is recomputed on every read, so
 * uiState and onClicked act on current conditions. A click either enters PiP directly or emits a
 * CloseUiAction on uiActionFlow for collectors to handle.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.player.PlayerError
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class CloseViewModel(
    private val pipObservable: PipObservable,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val pipCommander: PipCommander,
    private val logger: PlayerLogger,
    private val errorReporter: FwErrorReporter,
    private val closeIcon: WidgetImage?,
    private val pipIcon: WidgetImage?,
    private val showFullScreenIconOnStoryBlock: Boolean,
    private val storyBlockCommander: StoryBlockCommander?
) : ViewModel() {

    /**
     * Only Close passes closeIcon. The other three modes pass pipIcon with a null close icon, and
     * StoryBlockHideIcon sets no visibility flag, only shouldHideFullScreenIcon.
     */
    sealed interface State {
        fun toCloseUiState(
            closeIcon: WidgetImage?,
            pipIcon: WidgetImage?
        ) = when (this) {
            is Close -> CloseUiState(
                isCloseButtonVisible = true,
                closeButtonIcon = closeIcon,
                pipButtonIcon = null
            )

            is StoryBlock -> CloseUiState(
                isCollapseButtonVisible = true,
                closeButtonIcon = null,
                pipButtonIcon = pipIcon
            )

            is PiP -> CloseUiState(
                isPipButtonVisible = true,
                closeButtonIcon = null,
                pipButtonIcon = pipIcon
            )

            is StoryBlockHideIcon -> CloseUiState(
                closeButtonIcon = null,
                pipButtonIcon = pipIcon,
                shouldHideFullScreenIcon = true
            )
        }

        object Close : State
        object StoryBlock : State
        object PiP : State
        object StoryBlockHideIcon : State
    }

    /**
     * Order matters: compact story-block view wins even when PiP is allowed. For example, compact
     * view with showFullScreenIconOnStoryBlock false gives StoryBlockHideIcon, while a non-compact
     * view with PiP allowed gives PiP.
     */
    private val state: State
        get() = when {
            storyBlockCompactStateProvider.isInCompactStoryBlockView() ->
                if (showFullScreenIconOnStoryBlock) {
                    State.StoryBlock
                } else {
                    State.StoryBlockHideIcon
                }

            pipObservable.isPipAllowed() -> State.PiP
            else -> State.Close
        }

    private val isPlayingFlow = MutableStateFlow(false)

    /**
     * With no replay or buffer, an emitted action reaches only collectors subscribed at that
     * moment and is dropped if there are none.
     */
    private val _uiActionFlow = MutableSharedFlow<CloseUiAction>()
    val uiActionFlow: SharedFlow<CloseUiAction> get() = _uiActionFlow

    val uiState get() = state.toCloseUiState(closeIcon, pipIcon)

    private fun onPipClicked() {
        // The lambda's error is logged to the external target and reported as
        // PlayerError.FailedToEnterPip.
        pipCommander.enterPip(attemptSeamlessBackgroundResume = true) { error ->
            logger.e("Error entering PiP mode: $error", LogTarget.EXTERNAL)
            errorReporter.report(PlayerError.FailedToEnterPip)
        }
    }

    private fun sendUiAction(uiAction: CloseUiAction) {
        // emit suspends, so it runs in viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            _uiActionFlow.emit(uiAction)
        }
    }

    fun onClicked() {
        when (state) {
            State.Close -> sendUiAction(CloseUiAction.OnCloseClicked)
            State.PiP -> onPipClicked()
            // The action is emitted from a launched coroutine, so onUserPlayVideo may run before
            // collectors receive OnFullscreenClicked. A null storyBlockCommander skips only that
            // call.
            State.StoryBlock -> {
                sendUiAction(CloseUiAction.OnFullscreenClicked)
                storyBlockCommander?.onUserPlayVideo()
            }
            State.StoryBlockHideIcon -> Unit
        }
    }

    fun onPlayingStateChanged(isPlaying: Boolean) {
        isPlayingFlow.value = isPlaying
    }
}
