/*
 * Backs the livestream chat input. At construction it starts two coroutines that copy the stored
 * username and the chat-enabled flag into one UI state flow. A send goes through the chat
 * repository, always reports an analytics event to the host app, then maps the result to a log
 * entry or a one-shot view action.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.utility.SingleEventFlow
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ChatInputViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val logger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter
) : ViewModel() {

    private val _actionFlow: MutableSharedFlow<Action> = SingleEventFlow()
    val actionFlow: SharedFlow<Action> get() = _actionFlow
    /**
     * The getter reads _uiState only when accessed, so it works even though _uiState is declared
     * below.
     */
    val uiState: StateFlow<ChatInputUiState> get() = _uiState

    private val _uiState = MutableStateFlow(ChatInputUiState())

    init {
        viewModelScope.launch {
            // update applies an atomic copy, so this collector and the chat-enabled one each
            // change only their own field without overwriting the other's.
            usernameRepository.usernameStateFlow.collectLatest { username ->
                _uiState.update { state ->
                    state.copy(username = username)
                }
            }
        }

        viewModelScope.launch {
            // When chat is disabled the input is hidden, but any username already mirrored stays
            // in the state.
            chatMessagesRepository.chatEnabledFlow.collectLatest { enabled ->
                _uiState.update { state ->
                    state.copy(
                        showChatInput = enabled
                    )
                }
            }
        }
    }

    fun onSendClicked(message: String) {
        viewModelScope.launch {
            // A fresh random id for each send; the same id goes to the repository and to the
            // analytics event, so the two can be matched.
            val msgId = UUID.randomUUID()
            val result = chatMessagesRepository.sendChatMessage(msgId, message)
            // Runs before the result is checked, so the event is reported even for failed or empty
            // messages.
            reportMessageSentToHostApp(msgId.toString(), message)
            when (result) {
                // The when is exhaustive over the result: connection errors are only logged, empty
                // messages raise a view action, and success does nothing here.
                SendChatMessageResult.Failed.ConnectionError -> logger.e("Error sending chat message")
                is SendChatMessageResult.Failed.EmptyChatMessageError -> _actionFlow.tryEmit(Action.ShowEmptyMessageError)
                is SendChatMessageResult.Success -> {} /* no-op */
            }
        }
    }

    private fun reportMessageSentToHostApp(msgId: String, msg: String) {
        // When no username is set yet, the event's user is an empty string.
        hostAppAnalyticsReporter.report(
            event = LivestreamAnalyticEvent.UserSentChatMessage(
                videoInfo = videoInfo,
                user = usernameRepository.usernameStateFlow.value.orEmpty(),
                messageId = msgId,
                message = msg
            )
        )
    }

    sealed interface Action {
        object ShowEmptyMessageError : Action
    }
}
