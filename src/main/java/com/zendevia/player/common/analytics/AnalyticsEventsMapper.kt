/*
 * Turns player lifecycle callbacks and impressions into analytics events that carry the same video
 * description. Each public map builds a VideoInfo from the playable's payload plus the feed type,
 * channel and playlist ids read from the provider at that moment. It then picks the matching
 * PlayerLifecycleAnalyticsEvent subtype. Nested progress milestones get their own second dispatch
 * step. The mapper keeps no state between calls, so calls can come in any order.
 */
package com.zendevia.player.common.analytics

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.player.common.Playable
import com.zendevia.player.lifecycle.PlayerEvent

/**
 * embedInstanceId is stamped into every VideoInfo this mapper builds, so one mapper serves a
 * single embed instance.
 */
class AnalyticsEventsMapper(
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String
) {

    fun map(playable: Playable): PlayerLifecycleAnalyticsEvent {
        // videoInfo is null whenever the payload is not a FeedElement, and the event is still
        // emitted with a null description rather than dropped.
        val videoInfo = (playable.payload as? FeedElement)?.toVideoInfo(
            embedInstanceId,
            feedResourceInfoProvider.feedType,
            feedResourceInfoProvider.channelId,
            feedResourceInfoProvider.playlistId
        )
        // An impression carries no playback position, unlike every event produced by mapInternal.
        return PlayerLifecycleAnalyticsEvent.OnImpression(videoInfo)
    }

    /**
     * This map follows the same VideoInfo rules as the impression path and adds the current
     * position in seconds.
     */
    fun map(event: PlayerEvent): PlayerLifecycleAnalyticsEvent {
        val videoInfo = (event.playable.payload as? FeedElement)?.toVideoInfo(
            embedInstanceId,
            feedResourceInfoProvider.feedType,
            feedResourceInfoProvider.channelId,
            feedResourceInfoProvider.playlistId
        )
        // The position is converted from milliseconds to seconds as a Double, so a current value
        // of 2500 becomes 2.5 and fractional seconds are kept.
        return mapInternal(event, videoInfo, event.progress.current / MILLIS_IN_SECOND)
    }

    private fun mapInternal(
        playerEvent: PlayerEvent,
        videoInfo: VideoInfo?,
        progress: Double
    ): PlayerLifecycleAnalyticsEvent {
        // The when has no else branch, so a new PlayerEvent subtype fails to compile until it is
        // given a mapping here.
        return when (playerEvent) {
            is PlayerEvent.OnStarted -> PlayerLifecycleAnalyticsEvent.OnStarted(
                videoInfo,
                progress
            )

            is PlayerEvent.OnPrepared -> PlayerLifecycleAnalyticsEvent.OnPrepared(
                videoInfo,
                progress
            )

            is PlayerEvent.OnPlayingChanged -> if (playerEvent.isPlaying) {
                PlayerLifecycleAnalyticsEvent.OnResumed(videoInfo, progress)
            } else {
                PlayerLifecycleAnalyticsEvent.OnPaused(videoInfo, progress)
            }

            is PlayerEvent.OnBuffering -> PlayerLifecycleAnalyticsEvent.OnBuffering(
                videoInfo,
                progress
            )

            is PlayerEvent.OnIdle -> PlayerLifecycleAnalyticsEvent.OnIdle(videoInfo, progress)
            is PlayerEvent.OnRepeat -> PlayerLifecycleAnalyticsEvent.OnRepeat(videoInfo, progress)
            is PlayerEvent.OnEnded -> PlayerLifecycleAnalyticsEvent.OnEnded(videoInfo, progress)
            is PlayerEvent.OnError -> PlayerLifecycleAnalyticsEvent.OnError(
                videoInfo,
                playerEvent.playerError.toString(),
                progress
            )

            is PlayerEvent.OnSeek -> PlayerLifecycleAnalyticsEvent.OnSeek(videoInfo, progress)
            is PlayerEvent.OnVideoSizeChanged -> PlayerLifecycleAnalyticsEvent.OnVideoSizeChanged(
                videoInfo,
                progress
            )

            is PlayerEvent.OnPlaybackProgressChanged -> PlayerLifecycleAnalyticsEvent.OnPlaybackProgressChanged(
                videoInfo,
                progress
            )

            is PlayerEvent.OnProgress -> mapProgressEvent(playerEvent, videoInfo, progress)
        }
    }

    /**
     * OnProgress subtypes are the quartile and last-90-percent milestones, and each one maps
     * one-to-one onto an analytics event with the same position.
     */
    private fun mapProgressEvent(
        playerEvent: PlayerEvent.OnProgress,
        videoInfo: VideoInfo?,
        progress: Double
    ): PlayerLifecycleAnalyticsEvent {
        return when (playerEvent) {
            is PlayerEvent.OnProgress.OnFirstQuartile -> PlayerLifecycleAnalyticsEvent.OnFirstQuartile(
                videoInfo,
                progress
            )

            is PlayerEvent.OnProgress.OnSecondQuartile -> PlayerLifecycleAnalyticsEvent.OnSecondQuartile(
                videoInfo,
                progress
            )

            is PlayerEvent.OnProgress.OnThirdQuartile -> PlayerLifecycleAnalyticsEvent.OnThirdQuartile(
                videoInfo,
                progress
            )

            is PlayerEvent.OnProgress.OnLast90PercentOfTheVideo -> PlayerLifecycleAnalyticsEvent.OnLast90PercentOfTheVideo(
                videoInfo,
                progress
            )
        }
    }

    companion object {
        private const val MILLIS_IN_SECOND = 1000.0
    }
}
