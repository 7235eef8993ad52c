/*
 * Lists the outcomes of sending a chat message: success, an empty-message error or a connection
 * error.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal sealed interface SendChatMessageResult {
    object Success : SendChatMessageResult
    sealed interface Failed : SendChatMessageResult {
        object EmptyChatMessageError : SendChatMessageResult
        object ConnectionError : SendChatMessageResult
    }
}
