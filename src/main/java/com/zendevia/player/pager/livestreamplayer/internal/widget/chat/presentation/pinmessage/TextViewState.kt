/*
 * Text view settings for the pinned message: collapsed shows at most 3 lines with an ellipsis at
 * the end, expanded allows 100 lines with no ellipsis, and neither is single-line.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

import android.text.TextUtils

internal data class TextViewState(
    val maxLines: Int,
    val ellipsize: TextUtils.TruncateAt?,
    val isSingleLine: Boolean
) {
    companion object {
        private const val COLLAPSED_MAX_LINES = 3
        private const val EXPANDED_MAX_LINES = 100

        fun collapsed() = TextViewState(
            COLLAPSED_MAX_LINES,
            TextUtils.TruncateAt.END,
            isSingleLine = false
        )

        fun expanded() = TextViewState(
            EXPANDED_MAX_LINES,
            null,
            isSingleLine = false
        )
    }
}
