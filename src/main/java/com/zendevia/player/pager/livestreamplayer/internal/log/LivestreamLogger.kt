package com.zendevia.player.pager.livestreamplayer.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The livestream pages' log writer; [names] (a page, a widget) follow the livestream tag. */
internal class LivestreamLogger(vararg names: String) : DefaultLogWriter {

    override val tag = (listOf(TAG) + names).joinToString(":")

    companion object {
        const val TAG = "Livestream"
    }
}
