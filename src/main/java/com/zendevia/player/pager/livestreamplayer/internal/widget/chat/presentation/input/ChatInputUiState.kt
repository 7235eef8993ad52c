package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input

/** The chat input: the viewer's chat name (null until known) and whether the input shows (chat enabled). */
internal data class ChatInputUiState(
    val username: String? = null,
    val showChatInput: Boolean = false,
)
