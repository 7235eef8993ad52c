package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.exoplayer2.ui.PlayerView
import com.zendevia.player.common.Playable
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonVideoPlayerViewBinding
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import com.zendevia.player.player.observable.PlayerSubtitleObservable

/**
 * A page's video: the ExoPlayer view and a loading indicator. The [player] a player orchestrator
 * attaches to it takes the playback commands; before that they do nothing.
 */
class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FwPlayerView(context, attrs), PlayerSubtitleObservable {

    private val binding = FwPlayerCommonVideoPlayerViewBinding.inflate(LayoutInflater.from(context), this)

    override val exoPlayerView: PlayerView
        get() = binding.videoPlayerView

    /** What the player does at the end of the video; applied to the player now and at each prepare. */
    var repeatMode: RepeatMode = RepeatMode.ONE
        set(value) {
            field = value
            player?.setRepeatMode(value)
        }

    fun prepare(playable: Playable, playWhenReady: Boolean = false) {
        player?.setRepeatMode(repeatMode)
        player?.prepare(playable, playWhenReady)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun resume() {
        player?.resume()
    }

    fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
    }

    override fun addOnSubtitleChangedListener(listener: SubtitleListener) {
        player?.addOnSubtitleChangedListener(listener)
    }

    override fun onPlayerLayoutStateReevaluated(playerLayoutState: VideoPlayerLayoutState) = Unit
}
