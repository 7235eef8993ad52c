package com.zendevia.player.common

import com.zendevia.logger.DefaultLogWriter

/** The player's log writer; [names] (a feature, a part of it) follow the player's tag. */
internal class PlayerLogger(vararg names: String) : DefaultLogWriter {

    override val tag = (listOf(TAG) + names).joinToString(":")

    companion object {
        const val TAG = "Player"
    }
}
