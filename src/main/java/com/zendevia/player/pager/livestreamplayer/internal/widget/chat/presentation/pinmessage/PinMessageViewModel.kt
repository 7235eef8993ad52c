/*
 * Keeps the pinned-message panel's state up to date from three repository streams. The
 * chat-enabled flag sets only visibility, while the pin and reset streams replace the message part
 * of the state. A new pin starts collapsed, and an unpin clears the message; both keep the current
 * visibility. toggleViewExpansion reads the current state, picks Collapse or Expand, applies it to
 * the state and also publishes it on uiActionsFlow. Every change goes through update on one
 * MutableStateFlow, so visibility and message changes don't overwrite each other.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class PinMessageViewModel(
    chatMessagesRepository: ChatMessagesRepository
) : ViewModel() {

    /**
     * Starts unpinned, so collectors get a value before the repository emits anything.
     */
    private val _uiStatesFlow = MutableStateFlow(UiState.unpinned())
    val uiStatesFlow: StateFlow<UiState> = _uiStatesFlow

    private val _uiActionsFlow = SingleEventFlow<UiAction>()
    val uiActionsFlow: SharedFlow<UiAction> = _uiActionsFlow

    /**
     * Snapshot of the current state, used to choose the toggle direction and to carry the message
     * into the new state.
     */
    val pinnedMessageUiState: UiState
        get() = _uiStatesFlow.value

    init {
        viewModelScope.launch {
            // Copies only isVisible, keeping the message and expansion as they are.
            chatMessagesRepository.chatEnabledFlow.collectLatest { isChatEnabled ->
                _uiStatesFlow.update { uiState ->
                    uiState.copy(isVisible = isChatEnabled)
                }
            }
        }

        // Pins and resets share updatePinnedMessageUiState, so a reset is handled exactly like a
        // pin event.
        chatMessagesRepository.pinMessageFlow
            .onEach { pinMessage ->
                updatePinnedMessageUiState(pinMessage)
            }
            .launchIn(viewModelScope)

        observePinMessageReset(chatMessagesRepository.pinMessageReset)
    }

    private fun observePinMessageReset(
        pinMessageFlow: Flow<PinMessage>
    ) {
        viewModelScope.launch {
            pinMessageFlow.collect { pinMessage ->
                updatePinnedMessageUiState(pinMessage)
            }
        }
    }

    /**
     * The state change and the emission run in separate coroutines; both branches keep isVisible
     * and the message and change only the expansion.
     */
    private fun sendUiAction(uiAction: UiAction) {
        viewModelScope.launch {
            when (uiAction) {
                UiAction.Collapse -> {
                    _uiStatesFlow.update { uiState ->
                        UiState.collapsed(
                            isVisible = uiState.isVisible,
                            message = pinnedMessageUiState.message!!
                        )
                    }
                }

                UiAction.Expand -> {
                    _uiStatesFlow.update { uiState ->
                        UiState.expanded(
                            isVisible = uiState.isVisible,
                            message = pinnedMessageUiState.message!!
                        )
                    }
                }
            }
        }

        viewModelScope.launch {
            _uiActionsFlow.emit(uiAction)
        }
    }

    /**
     * Any PinMessage that is neither Pinned nor Unpinned leaves the state unchanged.
     */
    private fun updatePinnedMessageUiState(pinMessage: PinMessage) {
        if (pinMessage is PinMessage.Pinned) {
            _uiStatesFlow.update { uiState ->
                UiState.collapsed(
                    isVisible = uiState.isVisible,
                    message = pinMessage.message
                )
            }
        } else if (pinMessage == PinMessage.Unpinned) {
            _uiStatesFlow.update { uiState ->
                UiState.unpinned(isVisible = uiState.isVisible)
            }
        }
    }

    /**
     * For example, if isExpanded is true this sends Collapse; if false it sends Expand.
     */
    fun toggleViewExpansion() {
        sendUiAction(
            when (pinnedMessageUiState.isExpanded) {
                true -> UiAction.Collapse
                false -> UiAction.Expand
            }
        )
    }
}
