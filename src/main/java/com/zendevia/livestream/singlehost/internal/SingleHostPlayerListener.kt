/*
 * Reacts to IVS player callbacks on behalf of a SingleHostLivestreamPlayer by reading and writing
 * that player's shared fields: joinTimeMillis, playbackPositionMillis, playerState,
 * bufferingMillis and released. Errors are logged and reported with the time elapsed since
 * joining. State changes add up the time spent buffering. The first video size change reports
 * startup time and resolution. The remaining callbacks do nothing.
 */
package com.zendevia.livestream.singlehost.internal

import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import java.util.concurrent.TimeUnit

internal class SingleHostPlayerListener(
    private val livestreamPlayer: SingleHostLivestreamPlayer,
    private val player: Player?
) : Player.Listener() {
    override fun onCue(cue: Cue) {
    }

    override fun onDurationChanged(duration: Long) {
    }

    override fun onError(playerError: PlayerException) {
        livestreamPlayer.logger.e("Player error: $playerError")

        // Elapsed time is measured from joining, e.g. joinTimeMillis 10_000 and an error at 14_500
        // give 4_500.
        val elapsedTimeInMillis = System.currentTimeMillis() - livestreamPlayer.joinTimeMillis
        with(livestreamPlayer.trackingContext) {
            tracker.reportError(
                LivestreamTrackingValues.ErrorValues(
                    errorCode = playerError.code,
                    errorMessage = playerError.errorMessage,
                    livestreamId = livestreamId,
                    elapsedTimeInMillis = elapsedTimeInMillis,
                    provider = "ivs"
                )
            )
        }
    }

    override fun onQualityChanged(quality: Quality) {
    }

    override fun onRebuffering() {
    }

    override fun onSeekCompleted(position: Long) {
    }

    override fun onStateChanged(state: Player.State) {
        livestreamPlayer.logger.i("Player state changed to $state")

        // playbackPositionMillis holds the wall-clock time buffering started, and 0 means no start
        // is recorded, so repeated BUFFERING callbacks keep the first timestamp.
        if (state == Player.State.BUFFERING && livestreamPlayer.playbackPositionMillis == 0L) {
            // Buffering started, remember when
            livestreamPlayer.playbackPositionMillis = System.currentTimeMillis()
        }

        // Remember the new state, keeping the previous one for the check below
        val previousState = livestreamPlayer.playerState
        livestreamPlayer.playerState = state

        // If buffering began at 20_000 and PLAYING arrives at 21_200, then 1_200 is added;
        // resetting to 0 lets the next BUFFERING record a fresh start.
        if (previousState == Player.State.BUFFERING && state == Player.State.PLAYING) {
            // We resumed playing the video, we can record the buffering between the moments
            livestreamPlayer.bufferingMillis.addAndGet(System.currentTimeMillis() - livestreamPlayer.playbackPositionMillis)
            livestreamPlayer.playbackPositionMillis = 0L
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        livestreamPlayer.logger.i("Video size changed to $width x $height")

        // released works as a once-only flag here: the first size change sets it, and later
        // changes only log. The flag is set even when player is null, in which case nothing is
        // ever reported.
        if (!livestreamPlayer.released.get()) {
            livestreamPlayer.released.set(true)
            val elapsedTimeInMillis = System.currentTimeMillis() - livestreamPlayer.joinTimeMillis
            // If we have an actual player, report it
            if (player != null) {
                livestreamPlayer.trackingContext.run {
                    // First time video went from hidden to visible i.e. VIDEO STARTUP
                    tracker.reportStartupTime(
                        LivestreamTrackingValues.StartupTimeValues(
                            startupSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTimeInMillis).toInt(),
                            livestreamId = livestreamId,
                            elapsedTimeInMillis = elapsedTimeInMillis,
                            provider = "ivs"
                        )
                    )

                    // Look for the current resolution values from our player
                    tracker.reportResolution(
                        LivestreamTrackingValues.ResolutionValues(
                            width = player.quality.width,
                            height = player.quality.height,
                            bitrate = player.quality.bitrate,
                            livestreamId = livestreamId,
                            elapsedTimeInMillis = elapsedTimeInMillis,
                            provider = "ivs"
                        )
                    )
                }
            }
        }
    }
}
