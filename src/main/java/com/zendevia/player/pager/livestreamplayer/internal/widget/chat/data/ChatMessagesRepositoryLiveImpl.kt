/*
 * Adapts the livestream chat and pin-message data sources to the chat domain repository. Chat
 * events have nulls filtered out and are mapped to ChatMessage. Pin events, whether sent directly
 * or wrapped in a reset, are unwrapped and mapped to PinMessage. Sending checks for an empty
 * message locally, then folds every data-source failure into a connection error. Both reset flows
 * are fresh SingleEventFlow instances that nothing in this class emits to.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.ChatUserType
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.PinMessage
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.SendChatMessageResult
import com.zendevia.utility.SingleEventFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import java.util.UUID

internal class ChatMessagesRepositoryLiveImpl(
    private val livestreamChatDataSource: LivestreamChatDataSource,
    livestreamPinMessageDataSource: LivestreamPinMessageDataSource,
) : ChatMessagesRepository {

    override val chatEnabledFlow = livestreamChatDataSource.chatEnabledFlow

    override val chatMessagesFlow: Flow<ChatMessage> =
        livestreamChatDataSource.chatEventFlow.filterNotNull().map {
            ChatMessage(
                id = it.id,
                elapsedTime = it.elapsedTime,
                username = it.username,
                userType = ChatUserType.from(it.userType),
                messageText = it.text,
            )
        }

    override val chatMessagesReset = SingleEventFlow<List<ChatMessage>>()
    /**
     * Reset and live pin events come out of this flow as the same PinMessage values, so collectors
     * cannot tell a reset from a live event.
     */
    override val pinMessageFlow = livestreamPinMessageDataSource.pinMessageEventFlow.filterNotNull().map { it.mapToPinMessage() }
    override val pinMessageReset = SingleEventFlow<PinMessage>()
    override val chatControlledMessagesFlow = livestreamChatDataSource.chatControlled

    private fun LivestreamPinMessageEvent.mapToPinMessage(): PinMessage {
        // A ResetEvent carries a wrapped PinMessageEvent, and unwrapping it lets both kinds share
        // one conversion.
        val pinMessageEvent =
            when (this) {
                is LivestreamPinMessageEvent.PinMessageEvent -> this
                is LivestreamPinMessageEvent.ResetEvent -> this.messageEvent
            }

        return pinMessageEvent.toPinMessage()
    }

    private fun LivestreamPinMessageEvent.PinMessageEvent.toPinMessage(): PinMessage {
        return when (this) {
            is LivestreamPinMessageEvent.PinMessageEvent.Pinned -> PinMessage.Pinned(message = this.text)
            is LivestreamPinMessageEvent.PinMessageEvent.Unpinned -> PinMessage.Unpinned
        }
    }

    override suspend fun sendChatMessage(
        id: UUID,
        message: String,
    ): SendChatMessageResult {
        // Only a zero-length string is rejected here, so a whitespace-only message such as " "
        // still goes to the data source.
        if (message.isEmpty()) return SendChatMessageResult.Failed.EmptyChatMessageError
        val sendResult = livestreamChatDataSource.sendChatMessage(id, message)
        // NoConnection, TimeOut and UnknownError all become ConnectionError. The when has no else
        // branch, so any new send-result subtype must be mapped here.
        return when (sendResult) {
            is LivestreamChatSendResult.Failure.NoConnection -> SendChatMessageResult.Failed.ConnectionError
            is LivestreamChatSendResult.Failure.TimeOut -> SendChatMessageResult.Failed.ConnectionError
            is LivestreamChatSendResult.Failure.UnknownError -> SendChatMessageResult.Failed.ConnectionError
            is LivestreamChatSendResult.Success -> SendChatMessageResult.Success
        }
    }
}
