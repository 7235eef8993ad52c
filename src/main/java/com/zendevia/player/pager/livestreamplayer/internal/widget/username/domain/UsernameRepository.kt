package com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain

import kotlinx.coroutines.flow.StateFlow

/** The viewer's chat name in the livestream: null until the channel gives one. */
internal interface UsernameRepository {
    val usernameStateFlow: StateFlow<String?>

    fun destroy()
}
