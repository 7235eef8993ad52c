/*
 * Turns the channel's incoming messages into chat data and sends chat messages back out. Each of
 * the three flows calls getMessageFlow on its own, keeps only its message types and drops
 * everything else through mapNotNull. Chat messages and un-deleted messages both go through
 * toChatMessage, so they follow the same rules for missing fields. Sending wraps a caller-given id
 * and the text in a "chat_message" ChannelMessage, and maps each MessageSender result onto one
 * LivestreamChatSendResult.
 */
package com.zendevia.channelconn.internal.chat

import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatMessage
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.MessageHub
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.MessageSender
import com.zendevia.common.livestream.LivestreamMessageModerator
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/** Chat over the livestream's channel. */
internal class ChatDataSource(
    messageObservable: MessageObservable,
    private val messageSender: MessageSender,
) : LivestreamChatDataSource {

    /** Whether chat is on comes with a non-error reply (the join reply). */
    override val chatEnabledFlow: Flow<Boolean> = messageObservable.getMessageFlow().mapNotNull {
        // A non-error reply with no Boolean "chat_enabled" emits nothing, so this flow emits only
        // when a reply states the setting.
        if (it.type == "phx_reply" && it.status != "error") it.payload["chat_enabled"] as? Boolean else null
    }

    /**
     * The flow is typed nullable, but mapNotNull drops the null that toChatMessage returns. A
     * "chat_message" with no id or text therefore never reaches collectors.
     */
    override val chatEventFlow: Flow<LivestreamChatMessage?> = messageObservable.getMessageFlow().mapNotNull {
        if (it.type == "chat_message") toChatMessage(it.payload) else null
    }

    /**
     * A delete carries just the id at the top of its payload. An un-delete carries the whole
     * message under "message", and that message is parsed like a chat message, so one with no id
     * or text emits nothing.
     */
    override val chatControlled: Flow<LivestreamMessageModerator> = messageObservable.getMessageFlow().mapNotNull {
        when (it.type) {
            "delete_message" -> (it.payload["id"] as? String)?.let(LivestreamMessageModerator::ChatDeleteMessage)
            "undelete_message" -> toChatMessage(it.payload["message"] as? Map<*, *>)?.run {
                LivestreamMessageModerator.ChatUnDeleteMessage(id, elapsedTime, username, userType, text)
            }
            else -> null
        }
    }

    /**
     * The when has no else branch, so a new SendResult subtype would stop this from compiling
     * until it is mapped here.
     */
    override suspend fun sendChatMessage(id: UUID, message: String): LivestreamChatSendResult =
        when (val result = messageSender.send(ChannelMessage("chat_message", mapOf("id" to id.toString(), "text" to message), null))) {
            is MessageHub.SendResult.SendSuccess -> LivestreamChatSendResult.Success
            is MessageHub.SendResult.SendTimeOut -> LivestreamChatSendResult.Failure.TimeOut
            is MessageHub.SendResult.SendNoConnectionError -> LivestreamChatSendResult.Failure.NoConnection
            is MessageHub.SendResult.SendUnknownError -> LivestreamChatSendResult.Failure.UnknownError(result.error)
        }

    /** A message without id or text is dropped; a missing name or type is empty. */
    private fun toChatMessage(payload: Map<*, *>?): LivestreamChatMessage? {
        val id = payload?.get("id") as? String ?: return null
        val text = payload["text"] as? String ?: return null
        // For example, {"id":"a","text":"hi","elapsed_time":3} gives elapsedTime 3.0 with an empty
        // username and userType.
        return LivestreamChatMessage(
            id = id,
            elapsedTime = (payload["elapsed_time"] as? Number)?.toDouble() ?: 0.0,
            username = payload["username"] as? String ?: "",
            userType = payload["user_type"] as? String ?: "",
            text = text,
        )
    }
}
