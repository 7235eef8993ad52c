/*
 * Badge state for unseen chat messages, where empty() hides it with a count of zero.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

internal data class MissedMessageViewUiState(
    val isVisible: Boolean,
    val numberOfMissedMessages: Int
) {
    companion object {
        fun empty() = MissedMessageViewUiState(false, 0)
    }
}
