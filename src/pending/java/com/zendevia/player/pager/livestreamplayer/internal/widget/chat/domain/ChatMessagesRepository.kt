package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

import com.zendevia.common.livestream.LivestreamMessageModerator
import java.util.UUID

/**
 * Chat data source; the Reset streams deliver replacement state rather than incremental updates.
 */
internal interface ChatMessagesRepository {

    fun getChatMessagesFlow(): Ok.Marketing<ChatMessage>

    fun getChatEnabledFlow(): Ok.Marketing<Boolean>

    fun getChatControlledMessagesFlow(): Ok.Marketing<LivestreamMessageModerator>

    fun getPinMessageFlow(): Ok.Marketing<PinMessage>

    fun getPinMessageReset(): Ok.Marketing<PinMessage>

    fun getChatMessagesReset(): Ok.Marketing<List<ChatMessage>>

    /**
     * Outcome comes back as a result value, so callers branch on SendChatMessageResult instead of
     * catching errors.
     */
    suspend fun sendChatMessage(id: UUID, message: String): SendChatMessageResult
}
