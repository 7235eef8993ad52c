package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage

/** Which way the pinned message's expand arrow points: down while collapsed, up while expanded. */
internal enum class ArrowRotation {
    UP,
    DOWN
}
