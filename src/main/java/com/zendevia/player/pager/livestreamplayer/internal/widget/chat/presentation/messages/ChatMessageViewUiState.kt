/*
 * Describes how the chat message list is shown: visibility, scrolling, expansion, the
 * missed-message badge and auto-scroll. The three factories are fixed presets that differ only in
 * the flags they set, so callers pick a mode instead of combining the flags by hand.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages

internal data class ChatMessageViewUiState(
    val isVisible: Boolean,
    val isScrollable: Boolean,
    val isExpanded: Boolean,
    val missedMessagesViewUiState: MissedMessageViewUiState,
    val isAutoScrollable: Boolean,
    val isAutoScrollAlwaysOn: Boolean
) {
    companion object {
        /**
         * Not scrollable and no auto-scroll, but callers may pass a missed-message badge to keep
         * showing while collapsed.
         */
        fun collapsed(
            isVisible: Boolean = true,
            missedMessagesViewUiState: MissedMessageViewUiState = MissedMessageViewUiState.empty()
        ): ChatMessageViewUiState = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = false,
            isExpanded = false,
            missedMessagesViewUiState = missedMessagesViewUiState,
            isAutoScrollable = false,
            isAutoScrollAlwaysOn = false
        )
        /**
         * Scrollable and expanded, but auto-scroll stays off, so the user scrolls by hand.
         */
        fun expanded(
            isVisible: Boolean = true,
            missedMessagesViewUiState: MissedMessageViewUiState = MissedMessageViewUiState.empty()
        ): ChatMessageViewUiState = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = true,
            isExpanded = true,
            missedMessagesViewUiState = missedMessagesViewUiState,
            isAutoScrollable = false,
            isAutoScrollAlwaysOn = false
        )
        /**
         * Only preset with both auto-scroll flags on, and the missed-message badge is always reset
         * to empty.
         */
        fun replay(isVisible: Boolean = true) = ChatMessageViewUiState(
            isVisible = isVisible,
            isScrollable = true,
            isExpanded = true,
            missedMessagesViewUiState = MissedMessageViewUiState.empty(),
            isAutoScrollable = true,
            isAutoScrollAlwaysOn = true
        )
    }
}
