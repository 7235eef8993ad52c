/*
 * Maps chat role keys to role values.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain

internal enum class ChatUserType(val key: String) {
    HOST("host"),
    MODERATOR("Moderator"),
    VIEWER("viewer"),
    UNKNOWN("");

    companion object {
        /**
         * Keys match ignoring case, so "MODERATOR" gives MODERATOR; an unmatched key gives
         * UNKNOWN.
         */
        fun from(key: String) = values().firstOrNull { it.key.equals(key, ignoreCase = true) } ?: UNKNOWN
    }
}
