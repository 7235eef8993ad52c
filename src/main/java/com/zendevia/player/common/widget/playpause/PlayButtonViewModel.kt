/*
 * Holds the play button's state and turns it into a UI state for display. `_playButtonState` is
 * the single mutable source, and the three `on*` methods each replace it with a copy that has only
 * their fields changed. `playButtonUiState` maps every emitted state through `toPlayUiState` with
 * the play and pause icons given at construction.
 */
package com.zendevia.player.common.widget.playpause

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zendevia.common.widget.WidgetImage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PlayButtonViewModel(
    isPlayButtonVisible: Boolean,
    playIcon: WidgetImage?,
    pauseIcon: WidgetImage?
) : ViewModel() {

    private val _playButtonState = MutableStateFlow(PlayButtonState(isPlayButtonVisible, true, false, false))

    /**
     * Delegating to the backing property gives callers a read-only `StateFlow` over the same
     * mutable flow.
     */
    val playButtonState: StateFlow<PlayButtonState> by ::_playButtonState
    val playButtonUiState: StateFlow<PlayButtonUiState> = _playButtonState
        .map { it.toPlayUiState(playIcon, pauseIcon) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, _playButtonState.value.toPlayUiState(playIcon, pauseIcon))

    fun onPlayEvent(isPlaying: Boolean, isTalkbackOn: Boolean) {
        // Both fields change in one `copy`, so collectors see a single new state instead of two.
        _playButtonState.value = _playButtonState.value.copy(isPlaying = isPlaying, isTalkbackOn = isTalkbackOn)
    }

    fun onFreeze(freeze: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isFrozen = freeze)
    }

    fun onTalkbackMode(isTalkbackOn: Boolean) {
        _playButtonState.value = _playButtonState.value.copy(isTalkbackOn = isTalkbackOn)
    }
}
