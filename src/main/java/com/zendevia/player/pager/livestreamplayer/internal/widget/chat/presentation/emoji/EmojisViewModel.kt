/*
 * Holds the emoji row's visibility and sends a picked emoji through the chat repository as an
 * ordinary chat message, then reports it to host analytics.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The emoji row: an emoji picked is sent as a chat message (and reported like one); shown or hidden by the view. */
internal class EmojisViewModel(
    private val videoInfo: VideoInfo,
    private val usernameRepository: UsernameRepository,
    private val chatMessagesRepository: ChatMessagesRepository,
    private val livestreamLogger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
) : ViewModel() {

    private val _uiState = MutableStateFlow(EmojisUiState())
    val uiState: StateFlow<EmojisUiState> get() = _uiState

    fun toggleVisibility() {
        // Flips the current visibility, keeping the rest of the state.
        _uiState.value = _uiState.value.copy(isVisible = !_uiState.value.isVisible)
    }

    fun hide() {
        // Builds a new state instead of copying the current one.
        _uiState.value = EmojisUiState(isVisible = false)
    }

    fun onEmojiSent(emoji: String) {
        viewModelScope.launch {
            // The same random id goes to the send and to the report, so the two can be matched.
            val msgId = UUID.randomUUID()
            val result = chatMessagesRepository.sendChatMessage(msgId, emoji)
            // The report is made whatever the send result, failures included; with no known
            // username, the user is an empty string.
            hostAppAnalyticsReporter.report(
                LivestreamAnalyticEvent.UserSentChatMessage(
                    videoInfo = videoInfo,
                    user = usernameRepository.usernameStateFlow.value.orEmpty(),
                    messageId = msgId.toString(),
                    message = emoji
                )
            )
            // Any result other than Success is only logged; the viewer sees nothing.
            if (result != SendChatMessageResult.Success) livestreamLogger.e("Error sending emoji")
        }
    }
}
