/*
 * Mirrors an announcement text stream into UI state and pairs it with one-shot animation commands.
 * The repository flow, collected in viewModelScope from construction, updates uiStateFlow, and a
 * changed text also emits a reset action. After setPlaybackObservable, player events feed play or
 * pause actions into the same action flow.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AnnouncementViewModel(
    announcementRepository: AnnouncementRepository
) : ViewModel() {

    private val _uiStateFlow = MutableStateFlow(
        AnnouncementUiState()
    )
    internal val uiStateFlow: StateFlow<AnnouncementUiState> = _uiStateFlow

    /**
     * With no replay and one buffered slot that drops the oldest, tryEmit never fails; a slow
     * collector sees only the newest pending action, and actions sent while nothing collects are
     * lost.
     */
    private val _uiActionFlow = MutableSharedFlow<AnnouncementUiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    internal val uiActionFlow: SharedFlow<AnnouncementUiAction> = _uiActionFlow

    init {
        announcementRepository.announcementTextFlow
            .onEach { announcementText ->
                val isVisible = announcementText.isNullOrBlank().not()
                // Compared against the state before the overwrite below, so a repeat of the same
                // text, null included, does not reset the animation.
                val isNewAnnouncement = uiStateFlow.value.text != announcementText
                _uiStateFlow.value = uiStateFlow.value.copy(
                    isVisible = isVisible,
                    text = announcementText
                )

                if (isNewAnnouncement) {
                    _uiActionFlow.tryEmit(AnnouncementUiAction.ResetAnimation)
                }
            }
            .launchIn(viewModelScope)
    }

    fun setPlaybackObservable(playbackObservable: PlayerPlaybackObservable) {
        playbackObservable.addPlayerStateListener(playbackStateListener)
    }

    private val playbackStateListener = object : StateListener {
        override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
            // Ignores the state argument and reads isPlaying, so every event emits either play or
            // pause.
            val action = if (player.isPlaying) {
                AnnouncementUiAction.PlayAnimation
            } else {
                AnnouncementUiAction.PauseAnimation
            }
            _uiActionFlow.tryEmit(action)
        }
    }
}
