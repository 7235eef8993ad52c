/*
 * Models the pinned chat message bar as one immutable value. The companion factories build the
 * three states the bar uses, so the expanded flag, the text view state and the arrow direction
 * always agree with each other.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

/**
 * [textViewState] state of the text view that holds message content.
 */
internal data class UiState(
    val isVisible: Boolean,
    val isMessageVisible: Boolean,
    val message: String? = null,
    val isExpanded: Boolean,
    val textViewState: TextViewState,
    val arrowRotation: ArrowRotation
) {
    companion object {
        /**
         * A collapsed state keeps the message shown and points the arrow down. The caller's
         * isVisible is passed through unchanged.
         */
        fun collapsed(isVisible: Boolean, message: String): UiState {
            return UiState(
                isVisible = isVisible,
                isMessageVisible = true,
                message = message,
                isExpanded = false,
                textViewState = TextViewState.collapsed(),
                arrowRotation = ArrowRotation.DOWN
            )
        }

        /**
         * An expanded state mirrors the collapsed one, but with the expanded text view state and
         * an up arrow.
         */
        fun expanded(isVisible: Boolean, message: String): UiState {
            return UiState(
                isVisible = isVisible,
                isMessageVisible = true,
                message = message,
                isExpanded = true,
                textViewState = TextViewState.expanded(),
                arrowRotation = ArrowRotation.UP
            )
        }

        /**
         * With no message, isMessageVisible is false and message is null. The bar itself stays
         * visible unless the caller passes false.
         */
        fun unpinned(isVisible: Boolean = true): UiState {
            return UiState(
                isVisible = isVisible,
                isMessageVisible = false,
                message = null,
                isExpanded = false,
                textViewState = TextViewState.collapsed(),
                arrowRotation = ArrowRotation.DOWN
            )
        }
    }
}
