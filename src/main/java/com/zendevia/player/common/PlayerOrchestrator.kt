package com.zendevia.player.common

import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.livestream.LivestreamPlayerFactoryResult
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.factory.FireworkPlayerFactory
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

/**
 * Gives an embed's pages (scope [scopeId]) their players. Every event of those players goes to the
 * embed's [PlaybackEventObserver], if any, and, mapped, to the host app's analytics; a video that
 * ends or starts over is also reported as finished.
 */
class PlayerOrchestrator internal constructor(
    val scopeId: String,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    private val playbackEventObserver: PlaybackEventObserver?,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) {
    private val videoFinishedReporter = VideoFinishedReporter(hostAppAnalyticsReporter)

    /** The player that last started playing. */
    var currentPlayer: Player? = null
        private set

    /** Set when the full-screen player opens over the embed: the embed resyncs when it closes. */
    var isReSyncRequiredOnClose: Boolean = false
        private set

    private val observer = object : PlaybackEventObserver {
        override fun onPlayerEvent(playerEvent: PlayerEvent) {
            playbackEventObserver?.onPlayerEvent(playerEvent)
            val analyticsEvent = analyticsEventsMapper.map(playerEvent)
            hostAppAnalyticsReporter.report(analyticsEvent)
            val videoInfo = analyticsEvent.videoInfo
            if (videoInfo != null && (analyticsEvent is PlayerLifecycleAnalyticsEvent.OnEnded ||
                    analyticsEvent is PlayerLifecycleAnalyticsEvent.OnRepeat)
            ) {
                videoFinishedReporter.report(VideoFinishedEvent(videoInfo))
            }
        }
    }

    /** A new player for the page of element [id], shown in [imaViewGroup]; the page sets its repeat mode. */
    fun getNewRegularPlayer(id: String, imaViewGroup: FwPlayerView): Player {
        val context = imaViewGroup.context
        val player = FireworkPlayerFactory.getExoPlayer(
            context = context,
            display = imaViewGroup,
            autoPlayOnComplete = false,
            datasourceFactory = DefaultDataSource.Factory(context),
            // The embeds' audio focus is GlobalAudioManager's.
            handleAudioFocus = false,
            startEventStateContainer = StartEventStateContainer(),
            progressUpdateLooper = ProgressUpdateLooperImpl(),
            playerConfigProvider = { false },
        )
        player.registerObserver(observer)
        player.registerObserver(object : PlaybackEventObserver {
            override fun onPlayerEvent(playerEvent: PlayerEvent) {
                if (playerEvent is PlayerEvent.OnPlayingChanged && playerEvent.isPlaying) currentPlayer = player
            }
        })
        return player
    }

    suspend fun getLivestreamPlayer(
        streamableId: String,
        providerInfo: LivestreamProviderInfo,
        playbackUrl: String?,
    ): LivestreamPlayerFactoryResult =
        livestreamPlayerFactory.getLivestreamPlayer(streamableId, providerInfo, playbackUrl)

    /** A page became visible: the host app gets an impression. */
    fun onPlayerVideoImpression(playable: Playable) {
        hostAppAnalyticsReporter.report(analyticsEventsMapper.map(playable))
    }

    fun reSyncRequiresOnClose() {
        isReSyncRequiredOnClose = true
    }
}
