package com.zendevia.player.common

import com.zendevia.logger.DefaultLogWriter

/** The player's log writer. */
internal class PlayerLogger : DefaultLogWriter {

    override val tag = TAG

    companion object {
        const val TAG = "Player"
    }
}
