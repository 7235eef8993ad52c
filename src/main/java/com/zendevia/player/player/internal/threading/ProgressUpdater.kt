package com.zendevia.player.player.internal.threading

/** A player the progress loop asks for its progress while it plays. */
interface ProgressUpdater {
    fun isPlaying(): Boolean

    fun updateProgress()
}
