/*
 * Defines the events a player reports. Each event passes the Playable and the Progress at that
 * moment up to the base class, so any event exposes both. Only OnPlayingChanged and OnError add a
 * field of their own. The nested OnProgress groups the four milestone events, so one is-check
 * matches all of them.
 */
package com.zendevia.player.lifecycle

import com.zendevia.player.common.Playable
import com.zendevia.player.common.Progress
import com.zendevia.player.errors.PlayerError

/** What happened in a player, with the video it happened to and the progress at that moment. */
sealed class PlayerEvent(val playable: Playable, val progress: Progress) {
    class OnStarted(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    class OnPrepared(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    /**
     * isPlaying is the playing state after the change.
     */
    class OnPlayingChanged(playable: Playable, progress: Progress, val isPlaying: Boolean) :
        PlayerEvent(playable, progress)
    class OnBuffering(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    class OnIdle(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    class OnRepeat(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    class OnEnded(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    /**
     * playerError holds what failed, while playable and progress still say which video it was and
     * where.
     */
    class OnError(playable: Playable, progress: Progress, val playerError: PlayerError) :
        PlayerEvent(playable, progress)
    class OnSeek(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    class OnVideoSizeChanged(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)
    /**
     * Progress reports during playback, apart from the milestone events below.
     */
    class OnPlaybackProgressChanged(playable: Playable, progress: Progress) : PlayerEvent(playable, progress)

    /** Sent once per play when the video passes a quarter, half, three quarters and 90 percent. */
    sealed class OnProgress(playable: Playable, progress: Progress) : PlayerEvent(playable, progress) {
        /**
         * The 25 percent milestone.
         */
        class OnFirstQuartile(playable: Playable, progress: Progress) : OnProgress(playable, progress)
        class OnSecondQuartile(playable: Playable, progress: Progress) : OnProgress(playable, progress)
        class OnThirdQuartile(playable: Playable, progress: Progress) : OnProgress(playable, progress)
        /**
         * The last milestone is at 90 percent, not at the end. The end of the video is reported by
         * OnEnded.
         */
        class OnLast90PercentOfTheVideo(playable: Playable, progress: Progress) : OnProgress(playable, progress)
    }
}
