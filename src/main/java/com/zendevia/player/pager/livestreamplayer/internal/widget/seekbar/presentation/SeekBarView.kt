package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.zendevia.player.common.Progress
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.player.observable.PlayerProgressObservable

/**
 * The replay's seek bar: follows the player's progress (milliseconds) and, when the viewer lets go of it, tells the
 * listener the position to seek to. While the viewer drags, the player's progress does not move it.
 */
internal class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSeekBar(context, attrs), ProgressListener {

    interface OnSeekToListener {
        fun onSeekToListener(newPosition: Int)
    }

    private var onSeekToListener: OnSeekToListener? = null
    private var isTracking = false

    fun init(playerProgressObservable: PlayerProgressObservable) {
        playerProgressObservable.addProgressListener(this)
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTracking = false
                onSeekToListener?.onSeekToListener(seekBar.progress)
            }
        })
    }

    fun setOnSeekBarListener(listener: OnSeekToListener) {
        onSeekToListener = listener
    }

    override fun onProgressChanged(progress: Progress) {
        if (isTracking) return
        max = progress.max.toInt()
        this.progress = progress.current.toInt()
        secondaryProgress = progress.buffer.toInt()
    }
}
