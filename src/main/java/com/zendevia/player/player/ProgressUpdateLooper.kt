/*
 * Registers progress updaters and starts the loop that drives them.
 */
package com.zendevia.player.player

import com.zendevia.player.player.internal.threading.ProgressUpdater

interface ProgressUpdateLooper {

    fun addPlayer(progressUpdater: ProgressUpdater)

    fun startLoop()
}
