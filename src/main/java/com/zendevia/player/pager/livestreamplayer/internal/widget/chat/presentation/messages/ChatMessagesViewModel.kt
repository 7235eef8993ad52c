/*
 * Drives a livestream chat view: it keeps the message list and one UI state holding
 * expand/collapse, visibility, auto-scroll and the missed-message counter. Three repository flows
 * feed a single MessageSource. New messages are buffered and appended in chunks, moderation events
 * remove or restore single messages, and reset lists replace everything with at most the last 1000
 * entries. After each change to MessageSource its messages are republished to messagesFlow. The UI
 * state starts as replay or expanded depending on isReplay, and UI actions go out through a
 * one-shot event flow.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.livestream.LivestreamMessageModerator
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView.MessageItem
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.zendevia.player.pager.livestreamplayer.internal.utils.chunked

internal class ChatMessagesViewModel(
    chatMessagesRepository: ChatMessagesRepository,
    private val isReplay: Boolean,
) : ViewModel() {

    /**
     * Holds the list last copied from messageSource; it is reassigned only after a MessageSource
     * mutation.
     */
    private val _messagesFlow: MutableStateFlow<List<MessageItem>> = MutableStateFlow(listOf())
    internal val messagesFlow: MutableStateFlow<List<MessageItem>> by this::_messagesFlow

    private val _actionsFlow = SingleEventFlow<UiAction>()
    internal val actionsFlow: Flow<UiAction> by this::_actionsFlow

    /**
     * Owns the message order; all three collectors in init mutate it and then copy its messages
     * into _messagesFlow.
     */
    private var messageSource = MessageSource()

    private val _chatMessageUiStateFlow = MutableStateFlow(
        if (isReplay) {
            ChatMessageViewUiState.replay()
        } else {
            ChatMessageViewUiState.expanded()
        }
    )

    val chatMessageUiStateFlow: StateFlow<ChatMessageViewUiState> by this::_chatMessageUiStateFlow

    /**
     * Only an expanded state is rebuilt, keeping isVisible and the missed-message state;
     * collapsed() supplies every other field. Any non-expanded state is returned unchanged.
     */
    fun onCollapse() {
        _chatMessageUiStateFlow.update { chatMessageViewUiState ->
            if (chatMessageViewUiState.isExpanded) {
                ChatMessageViewUiState.collapsed(
                    isVisible = chatMessageViewUiState.isVisible,
                    missedMessagesViewUiState = chatMessageViewUiState.missedMessagesViewUiState
                )
            } else {
                chatMessageViewUiState
            }
        }
    }

    /**
     * Mirrors onCollapse: an already expanded state stays as is, and any other state is rebuilt as
     * expanded while keeping visibility and the missed-message state.
     */
    fun onExpand() {
        _chatMessageUiStateFlow.update { chatMessageViewUiState ->
            if (chatMessageViewUiState.isExpanded) {
                chatMessageViewUiState
            } else {
                ChatMessageViewUiState.expanded(
                    isVisible = chatMessageViewUiState.isVisible,
                    missedMessagesViewUiState = chatMessageViewUiState.missedMessagesViewUiState
                )
            }
        }
    }

    /**
     * Scrolling up turns auto-scroll off unless the state has isAutoScrollAlwaysOn set, in which
     * case it stays on.
     */
    fun onScrollUp() {
        _chatMessageUiStateFlow.value =
            _chatMessageUiStateFlow.value.copy(isAutoScrollable = isAutoScrollAlwaysOn())
    }

    /**
     * Hides the banner, zeroes the counter and resumes auto-scrolling, so the next count starts
     * from 0.
     */
    fun onMarkAsReadMissingMessages() {
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(
                isVisible = false,
                numberOfMissedMessages = 0
            ),
            isAutoScrollable = true
        )
    }

    /**
     * The missed-message banner is enabled only for live chat, never in replay.
     */
    private fun enableMissingMessages(): Boolean {
        return !isReplay
    }

    init {
        viewModelScope.launch {
            // Each chat-enabled value replaces only isVisible, leaving the mode and counters
            // intact.
            chatMessagesRepository.chatEnabledFlow.collectLatest { isChatEnabled ->
                _chatMessageUiStateFlow.update {
                    it.copy(
                        isVisible = isChatEnabled
                    )
                }
            }
        }
        // Incoming messages are buffered and delivered to the list in chunks.
        chatMessagesRepository.chatMessagesFlow
            .distinctUntilChanged()
            .buffer(NEW_MESSAGE_BUFFER_CAPACITY, BufferOverflow.DROP_OLDEST)
            .chunked(
                maxSize = NEW_MESSAGE_BUFFER_CAPACITY,
                checkIntervalMillis = NEW_MESSAGE_CHECK_INTERVAL
            ).onEach {
                // Each chunk is mapped, appended, published, then added to the missed count. For
                // example, a chunk of 3 on a count of 5 gives 8.
                messageSource.appendMessageList(it.map { message -> message.mapToMessageItem() })
                _messagesFlow.value = messageSource.messages
                updateMissedMessagesViewUiState(it.size)
            }.launchIn(viewModelScope)

        // Consecutive identical moderation events are skipped, so a repeated delete or undelete is
        // handled once.
        chatMessagesRepository.chatControlledMessagesFlow.distinctUntilChanged().onEach {
            when (it) {
                is LivestreamMessageModerator.ChatDeleteMessage -> {
                    messageSource.removeMessageById(it.id)
                    _messagesFlow.value = messageSource.messages
                }

                is LivestreamMessageModerator.ChatUnDeleteMessage -> {
                    // Rebuilds a ChatMessage from the undelete event so it goes through the same
                    // mapping and icon choice as live messages.
                    val recoveredElement = ChatMessage(
                        id = it.id,
                        elapsedTime = it.elapsedTime,
                        username = it.username,
                        userType = ChatUserType.from(it.userType),
                        messageText = it.text
                    ).mapToMessageItem()
                    messageSource.recoverMessage(recoveredElement)
                    _messagesFlow.value = messageSource.messages
                }
            }
        }.launchIn(viewModelScope)

        observeMessagesReset(chatMessagesRepository.chatMessagesReset)
    }

    private fun observeMessagesReset(messageFlow: Flow<List<ChatMessage>>) {
        viewModelScope.launch {
            messageFlow.distinctUntilChanged().collect { messageList ->
                val currentMessages = messageList.takeLast(RESET_MESSAGE_BUFFER_CAPACITY).map {
                    it.mapToMessageItem()
                }

                messageSource.clearAndAppend(currentMessages)
                _messagesFlow.value = messageSource.messages
                // An empty reset clears the list but leaves the missed count as it was.
                if (currentMessages.isNotEmpty()) {
                    updateMissedMessagesViewUiState(currentMessages.size)
                }
            }
        }
    }

    /**
     * The icon is chosen from the user type; the other fields are copied as they are.
     */
    private fun ChatMessage.mapToMessageItem(): MessageItem {
        return MessageItem(
            id = this.id,
            username = this.username,
            message = this.messageText,
            elapsedTime = this.elapsedTime,
            iconRes = getUserIcon(this.userType),
        )
    }

    /**
     * Adds newMessages to the current count and re-evaluates banner visibility. In replay the
     * count still grows, but the banner stays hidden.
     */
    private fun updateMissedMessagesViewUiState(newMessages: Int) {
        val chatMessageViewUiStateValue = _chatMessageUiStateFlow.value
        _chatMessageUiStateFlow.value = _chatMessageUiStateFlow.value.copy(
            missedMessagesViewUiState = MissedMessageViewUiState(
                isVisible = enableMissingMessages(),
                numberOfMissedMessages = chatMessageViewUiStateValue.missedMessagesViewUiState
                    .numberOfMissedMessages + newMessages
            )
        )
    }

    /**
     * Only hosts and moderators get a badge; every other user type maps to null.
     */
    private fun getUserIcon(userType: ChatUserType): Int? {
        return when (userType) {
            ChatUserType.HOST -> R.drawable.fw_livestream_player__ic_chat_host
            ChatUserType.MODERATOR -> R.drawable.fw_livestream_player__ic_chat_moderator
            else -> null
        }
    }

    fun sendUiAction(action: UiAction) {
        // tryEmit does not suspend, so this can be called from plain UI callbacks.
        _actionsFlow.tryEmit(action)
    }

    fun isAutoScrollable(): Boolean {
        // Reflects the latest value set by onScrollUp or onMarkAsReadMissingMessages.
        return _chatMessageUiStateFlow.value.isAutoScrollable
    }

    private fun isAutoScrollAlwaysOn(): Boolean {
        return _chatMessageUiStateFlow.value.isAutoScrollAlwaysOn
    }

    companion object {
        /**
         * Used both as the pending-buffer size, where overflow drops the oldest messages, and as
         * the largest chunk handed to one append.
         */
        const val NEW_MESSAGE_BUFFER_CAPACITY = 100
        /**
         * Passed as checkIntervalMillis, which sets how often chunked flushes pending messages.
         */
        const val NEW_MESSAGE_CHECK_INTERVAL = 20L
        /**
         * Upper bound on how many messages a reset can load.
         */
        const val RESET_MESSAGE_BUFFER_CAPACITY = 1000
    }
}
