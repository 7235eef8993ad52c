/*
 * Overrides DefaultLogWriter's tag property with the constant "PlayerPager".
 */
package com.zendevia.player.pager.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class PlayerPagerLogger : DefaultLogWriter {

    override val tag = TAG

    companion object {
        const val TAG = "PlayerPager"
    }

}
