/*
 * A log writer whose tag is always the fixed constant below, so every line it writes carries that
 * same label.
 */
package com.zendevia.ads.player.internal.log

import com.zendevia.logger.DefaultLogWriter
import com.zendevia.logger.LogTarget

internal class AdsPlayerLogger : DefaultLogWriter {
    override val tag: String
        get() = TAG

    companion object {
        private const val TAG = "Ads:Player"
    }
}
