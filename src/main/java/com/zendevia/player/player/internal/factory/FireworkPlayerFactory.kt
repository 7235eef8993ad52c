/*
 * Builds a configured ExoPlayer and wraps it as a Player. getExoPlayer is the only public entry
 * point. It builds the ExoPlayer through the private builder and wraps it in DefaultExoPlayer,
 * adding an event logger only in debug mode. It then binds the wrapper and the view's inner player
 * view to the given display, and sets a repeat mode derived from the auto-play flag.
 */
package com.zendevia.player.player.internal.factory

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.EventLogger
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.player.Player
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.exo.DefaultExoPlayer
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

internal object FireworkPlayerFactory {

    /**
     * handleAudioFocus defaults to true and is passed straight to setAudioAttributes, which
     * decides whether the player manages audio focus.
     */
    private fun exoPlayerBuilder(
        context: Context,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean = true
    ): ExoPlayer.Builder {
        val loadControl = DefaultLoadControl()

        val trackSelector = DefaultTrackSelector(context)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            // movie audio content type
            .setContentType(3)
            .build()

        // Decoder fallback lets playback try another decoder when the preferred one fails to
        // initialise. Extension renderers are turned on alongside the built-in ones.
        val renderersFactory =
            DefaultRenderersFactory(context.applicationContext)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(datasourceFactory))
            .setAudioAttributes(audioAttributes, handleAudioFocus)
    }

    /**
     * Inverts the auto-play flag into a repeat mode. For example, autoPlayOnComplete = true yields
     * NONE, and false yields ONE.
     */
    private fun getRepeatMode(autoPlayOnComplete: Boolean): RepeatMode {
        return if (autoPlayOnComplete) {
            RepeatMode.NONE
        } else {
            RepeatMode.ONE
        }
    }

    fun getExoPlayer(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        progressUpdateLooper: ProgressUpdateLooper,
        playerConfigProvider: PlayerConfigProvider
    ): Player {
        val exoPlayer = exoPlayerBuilder(
            context = context,
            datasourceFactory = datasourceFactory,
            handleAudioFocus = handleAudioFocus
        )
            .build()

        // The EventLogger is created only when the config reports debug mode; otherwise the
        // wrapper receives null.
        return DefaultExoPlayer(
            exoPlayer = exoPlayer,
            playerEventLogger = if (playerConfigProvider.isDebug()) EventLogger(null) else null,
            startEventStateContainer = startEventStateContainer,
            progressUpdateLooper = progressUpdateLooper
        ).apply {
            // An empty callback is passed because nothing here waits for the display to be set.
            setDisplay(display) {}
            // The view's inner player view is also bound directly to the same ExoPlayer instance
            // that the wrapper holds.
            display.exoPlayerView.player = exoPlayer
            setRepeatMode(getRepeatMode(autoPlayOnComplete))
        }
    }
}
