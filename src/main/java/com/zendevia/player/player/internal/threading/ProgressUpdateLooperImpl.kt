/*
 * Runs a repeating 200 ms tick on the main thread that asks the first registered updater that is
 * still reachable and reports isPlaying() to update its progress. The loop starts when the object
 * is constructed and reposts itself at the end of every tick.
 */
package com.zendevia.player.player.internal.threading

import android.os.Handler
import android.os.Looper
import com.zendevia.player.player.ProgressUpdateLooper
import java.lang.ref.WeakReference

/**
 * Periodically updates the progress of the first registered player that is playing.
 */
internal class ProgressUpdateLooperImpl : ProgressUpdateLooper {

    private val handler = Handler(Looper.getMainLooper())
    private val updateProgressRunnable = Runnable { startLoop() }
    private var players: MutableSet<WeakReference<ProgressUpdater>> = mutableSetOf()

    init {
        startLoop()
    }

    override fun addPlayer(progressUpdater: ProgressUpdater) {
        players.add(WeakReference(progressUpdater))
    }

    override fun startLoop() {
        // Clearing the pending callback first means an outside call to startLoop() cannot leave
        // two overlapping ticks queued.
        handler.removeCallbacks(updateProgressRunnable)
        players.firstOrNull { it.get()?.isPlaying() == true }?.also { playerRefs ->
            playerRefs.get()?.updateProgress()
        }
        handler.postDelayed(updateProgressRunnable, DELAY_IN_MILLIS)
    }

    private companion object {
        const val DELAY_IN_MILLIS = 200L
    }
}
