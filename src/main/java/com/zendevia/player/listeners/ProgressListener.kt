package com.zendevia.player.listeners

import com.zendevia.player.common.Progress

/**
 * Listens to progress changes.
 */
interface ProgressListener {

    /**
     * Called each time when progress changes.
     */
    fun onProgressChanged(progress: Progress)
}
