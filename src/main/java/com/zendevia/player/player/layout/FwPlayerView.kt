/*
 * Base FrameLayout for a video player that classifies its layout as auto-play, minimized
 * (picture-in-picture), full screen or default. The state is recomputed whenever the view's size
 * changes and whenever the attached player reports that playback has started. Each result is
 * passed to onPlayerLayoutStateReevaluated before it is stored. Events arrive only after
 * initPlayer registers the view as an observer, and the view's context is cast to Activity for the
 * picture-in-picture and width checks.
 */
package com.zendevia.player.player.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.player.Player

/**
 * The base class that represents the video player for display on the screen.
 *
 * [FwPlayerView] is a FrameLayout that provides a [PlayerView] as [exoPlayerView].
 *
 * A [Player] is attached by calling [initPlayer].
 */
abstract class FwPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlaybackEventObserver {

    var player: Player? = null
    var videoPlayerLayoutState: VideoPlayerLayoutState = VideoPlayerLayoutState.DEFAULT
        private set
    /**
     * Holds the state computed on the first playing event; it is assigned only while null, so
     * later events never overwrite it.
     */
    var initialVideoPlayerLayoutState: VideoPlayerLayoutState? = null
        private set

    abstract fun onPlayerLayoutStateReevaluated(playerLayoutState: VideoPlayerLayoutState)
    abstract val exoPlayerView: PlayerView

    /**
     * Registers this view as a [PlaybackEventObserver] of the given player and stores it as [player].
     */
    internal fun initPlayer(player: Player) {
        player.registerObserver(this)
        this.player = player
    }

    override fun onPlayerEvent(playerEvent: PlayerEvent) {
        if (playerEvent !is PlayerEvent.OnPlayingChanged) return
        if (!playerEvent.isPlaying) return

        // This call passes no sizes, so all four are 0 and the shrink check is false; only
        // auto-play, PiP and full width decide the state.
        revaluatePlayerLayoutState()
        initialVideoPlayerLayoutState ?: run {
            initialVideoPlayerLayoutState = videoPlayerLayoutState
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        revaluatePlayerLayoutState(w, h, oldw, oldh)
    }

    private fun revaluatePlayerLayoutState(
        width: Int = 0,
        height: Int = 0,
        oldWidth: Int = 0,
        oldHeight: Int = 0
    ) {
        val playerLayoutState = detectPlayerLayoutState(width, height, oldWidth, oldHeight)
        // Subclasses are notified on every reevaluation, even when the state is unchanged.
        onPlayerLayoutStateReevaluated(playerLayoutState)
        if (videoPlayerLayoutState == playerLayoutState) return

        videoPlayerLayoutState = playerLayoutState
    }

    private fun detectPlayerLayoutState(
        width: Int = 0,
        height: Int = 0,
        oldWidth: Int = 0,
        oldHeight: Int = 0
    ): VideoPlayerLayoutState {
        // Auto-play outranks PiP and every size check.
        if (isAutoPlay()) return VideoPlayerLayoutState.AUTO_PLAY
        // The view counts as shrunk only when both dimensions decreased, e.g. 1080x1920 to
        // 540x960; a change in a single dimension does not count.
        val isSizeShrunk = width < oldWidth && height < oldHeight
        return when {
            isInPipMode() -> VideoPlayerLayoutState.MINIMIZED
            isSizeShrunk -> VideoPlayerLayoutState.DEFAULT
            isFullScreenWidth() -> VideoPlayerLayoutState.FULL_SCREEN
            else -> VideoPlayerLayoutState.DEFAULT
        }
    }

    private fun isAutoPlay(): Boolean {
        return player?.isAutoPlay ?: false
    }

    private fun isInPipMode(): Boolean {
        val activity = context as Activity
        return activity.isInPictureInPictureMode
    }

    private fun isFullScreenWidth(): Boolean {
        val activity = context as Activity
        val decorview = activity.window.decorView
        // Full screen here means this view is exactly as wide as the window's decor view.
        return decorview.width == this.width
    }
}
