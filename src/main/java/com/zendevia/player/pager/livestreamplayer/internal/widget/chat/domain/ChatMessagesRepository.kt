/*
 * Declares the chat data source: streams of messages, chat-enabled state, moderation events and
 * pin changes, plus reset streams that deliver a whole message list or pin state, and a suspending
 * send call.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import com.zendevia.common.livestream.LivestreamMessageModerator
import java.util.UUID
import kotlinx.coroutines.flow.Flow

internal interface ChatMessagesRepository {

    val chatMessagesFlow: Flow<ChatMessage>

    val chatEnabledFlow: Flow<Boolean>

    val chatControlledMessagesFlow: Flow<LivestreamMessageModerator>

    val pinMessageFlow: Flow<PinMessage>

    val pinMessageReset: Flow<PinMessage>

    val chatMessagesReset: Flow<List<ChatMessage>>

    suspend fun sendChatMessage(id: UUID, message: String): SendChatMessageResult
}
