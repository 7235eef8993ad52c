/*
 * Overrides DefaultLogWriter's tag property with the constant "PlayerFeedElementRepository".
 */
package com.zendevia.player.pager.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class PlayerFeedElementRepositoryLogger : DefaultLogWriter {

    override val tag = TAG

    companion object {
        const val TAG = "PlayerFeedElementRepository"
    }

}
