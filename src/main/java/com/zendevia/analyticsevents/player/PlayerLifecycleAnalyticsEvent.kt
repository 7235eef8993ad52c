/*
 * Models player analytics events as a sealed family of data classes, each holding an optional
 * VideoInfo and a playback progress value. Because every case is a data class, events with equal
 * fields compare equal and can be copied with changes.
 */
package com.zendevia.analyticsevents.player

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

/**
 * Sealed, so a `when` over these events can be exhaustive without an else branch; adding a case
 * makes such matches stop compiling until they handle it.
 */
sealed interface PlayerLifecycleAnalyticsEvent : AnalyticsEvent {

    /**
     * Nullable, so any event can be built without video details; every consumer must handle null.
     */
    val videoInfo: VideoInfo?

    val progress: Double

    /**
     * The only case with a default progress, so it can be created from the video info alone, with
     * progress starting at zero.
     */
    data class OnImpression(
        override val videoInfo: VideoInfo?,
        override val progress: Double = 0.00
    ) : PlayerLifecycleAnalyticsEvent

    data class OnPrepared(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnFirstQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnSecondQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnThirdQuartile(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnLast90PercentOfTheVideo(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnEnded(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnRepeat(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnStarted(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnResumed(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnPaused(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    /**
     * The only case with a field beyond the two shared ones; the error text sits between them, so
     * positional calls must pass video info, error, then progress.
     */
    data class OnError(
        override val videoInfo: VideoInfo?,
        val error: String,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnIdle(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnBuffering(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnSeek(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnPlaybackProgressChanged(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent

    data class OnVideoSizeChanged(
        override val videoInfo: VideoInfo?,
        override val progress: Double
    ) : PlayerLifecycleAnalyticsEvent
}
