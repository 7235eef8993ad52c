/*
 * Converts a Progress into a whole percentage, e.g. current 1 of max 3 gives 33.3, truncated to
 * 33.
 */
package com.zendevia.player.player.util

import com.zendevia.player.common.Progress

internal object PercentCalculator {

    fun calculatePercentage(progress: Progress): Int {
        return ((progress.current.toFloat() / progress.max) * 100f).toInt()
    }
}
