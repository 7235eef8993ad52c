/*
 * Holds one chat message with its sender, sender role and elapsed time.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal data class ChatMessage(
    val id: String,
    val elapsedTime: Double,
    val username: String,
    val userType: ChatUserType,
    val messageText: String,
)
