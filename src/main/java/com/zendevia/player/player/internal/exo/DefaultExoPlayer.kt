/*
 * Wraps one ExoPlayer and turns its Listener callbacks into three kinds of output: PlayerState
 * values for state listeners, PlayerEvents for registered observers, and direct calls on the typed
 * listener sets. prepare sets the current Playable, and each callback returns early until one is
 * set, except errors and cue or volume changes. The progress loop holds progressUpdater and calls
 * updateProgress while the ExoPlayer plays. That feeds progress listeners and fires each quartile
 * at most once per play, tracked in reportedQuartiles. Mute, repeat and subtitle settings are
 * written straight to the ExoPlayer, with mute and repeat also mirrored in fields here.
 */
package com.zendevia.player.player.internal.exo

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.Player.PositionInfo
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.VideoSize
import com.zendevia.player.common.AspectRatio
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.Transition
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.MuteListener
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.SeekListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.listeners.SubtitleListener
import com.zendevia.player.listeners.TransitionListener
import com.zendevia.player.listeners.VideoSizeChangedListener
import com.zendevia.player.listeners.VolumeListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.threading.ProgressUpdater
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer
import com.zendevia.player.player.util.PercentCalculator

/**
 * The SDK's Player on an ExoPlayer: commands go to the ExoPlayer, and its callbacks come back as
 * PlayerState changes, PlayerEvents and listener calls for the current Playable.
 */
internal class DefaultExoPlayer(
    private val exoPlayer: ExoPlayer,
    private val playerEventLogger: EventLogger?,
    private val startEventStateContainer: StartEventStateContainer,
    progressUpdateLooper: ProgressUpdateLooper,
) : Player {

    /**
     * Null until the first prepare. Callbacks that report a Playable do nothing while it is null,
     * and currentPlayable throws.
     */
    private var playable: Playable? = null
    /**
     * Kept so that an Ended state can carry the mode, since ExoPlayer reports only the raw
     * playback state.
     */
    private var repeatMode = RepeatMode.NONE
    /**
     * The volume that unmute restores; starts at 1f, so unmuting a player first muted at full
     * volume returns to 1f.
     */
    private var volumeBeforeMute = 1f
    /**
     * Quartile percentages already dispatched for the current play. It is cleared by prepare and
     * by a repeat, so each quartile fires once per pass through the video.
     */
    private val reportedQuartiles = mutableSetOf<Int>()

    /**
     * Linked sets keep the order of registration for dispatch, and adding the same listener twice
     * has no effect.
     */
    private val observers = linkedSetOf<PlaybackEventObserver>()
    private val stateListeners = linkedSetOf<StateListener>()
    private val errorListeners = linkedSetOf<ErrorListener>()
    private val progressListeners = linkedSetOf<ProgressListener>()
    private val muteListeners = linkedSetOf<MuteListener>()
    private val volumeListeners = linkedSetOf<VolumeListener>()
    private val seekListeners = linkedSetOf<SeekListener>()
    private val subtitleListeners = linkedSetOf<SubtitleListener>()
    private val transitionListeners = linkedSetOf<TransitionListener>()
    private val videoSizeListeners = linkedSetOf<VideoSizeChangedListener>()

    private val listener = object : Listener {
        // STATE_READY only updates state listeners and sends no PlayerEvent; the other three
        // states do both.
        override fun onPlaybackStateChanged(playbackState: Int) {
            val current = playable ?: return
            when (playbackState) {
                com.google.android.exoplayer2.Player.STATE_IDLE -> notify(PlayerState.Idle, PlayerEvent.OnIdle(current, progress()))
                com.google.android.exoplayer2.Player.STATE_BUFFERING ->
                    notify(PlayerState.Buffering, PlayerEvent.OnBuffering(current, progress()))
                com.google.android.exoplayer2.Player.STATE_READY -> notifyState(PlayerState.Ready)
                com.google.android.exoplayer2.Player.STATE_ENDED ->
                    notify(PlayerState.Ended(repeatMode), PlayerEvent.OnEnded(current, progress()))
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val current = playable ?: return
            // Read once so the Playing or Paused state carries a single position, even though
            // later progress calls read the player again.
            val position = exoPlayer.currentPosition
            // The start event goes out once per video, on its first play.
            if (isPlaying && startEventStateContainer.canSendStartEvent(current.id)) {
                startEventStateContainer.onStartEventReported(current.id)
                dispatch(PlayerEvent.OnStarted(current, progress()))
            }
            notify(
                if (isPlaying) PlayerState.Playing(position) else PlayerState.Paused(position),
                PlayerEvent.OnPlayingChanged(current, progress(), isPlaying)
            )
        }

        // Error listeners are told even with no Playable prepared, receiving null for it;
        // observers get an OnError event only when a Playable exists. An error without a message
        // uses ExoPlayer's error code name.
        override fun onPlayerError(error: PlaybackException) {
            val current = playable
            val playerError = PlayerError(error.errorCode, error.message ?: error.errorCodeName, error)
            errorListeners.forEach { it.onError(playerError, current) }
            current?.let { dispatch(PlayerEvent.OnError(it, progress(), playerError)) }
        }

        // Only seek and automatic-transition discontinuities are reported; any other reason is
        // ignored.
        override fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {
            val current = playable ?: return
            when (reason) {
                com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK -> {
                    // Seek listeners receive the new position in milliseconds before the
                    // transition listeners and observers are told.
                    seekListeners.forEach { it.onPositionDiscontinuity(newPosition.positionMs) }
                    transitionListeners.forEach { it.onTransition(Transition.Seek(current)) }
                    dispatch(PlayerEvent.OnSeek(current, progress()))
                }
                // With repeat ONE the same item starts again: a repeat, and its quartiles count afresh.
                com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                    reportedQuartiles.clear()
                    transitionListeners.forEach { it.onTransition(Transition.Repeat(current)) }
                    dispatch(PlayerEvent.OnRepeat(current, progress()))
                }
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val current = playable ?: return
            // A zero width or height would give a meaningless aspect ratio, so that size is
            // skipped.
            if (videoSize.width == 0 || videoSize.height == 0) return
            videoSizeListeners.forEach { it.onVideoSizeChanged(AspectRatio(videoSize.width, videoSize.height)) }
            dispatch(PlayerEvent.OnVideoSizeChanged(current, progress()))
        }

        override fun onCues(cueGroup: CueGroup) {
            // Joins all current cues with newlines, with a cue without text counting as empty. An
            // empty cue group gives an empty string, which listeners receive as the subtitle being
            // cleared.
            val text = cueGroup.cues.joinToString("\n") { it.text ?: "" }
            subtitleListeners.forEach { it.onSubtitleChanged(text) }
        }

        // Only volume listeners hear raw volume changes; mute listeners are told by mute and
        // unmute alone.
        override fun onVolumeChanged(volume: Float) {
            volumeListeners.forEach { it.onVolumeChanged(volume) }
        }
    }

    // Held here: the loop keeps only a weak reference.
    private val progressUpdater = object : ProgressUpdater {
        override fun isPlaying(): Boolean = exoPlayer.isPlaying
        override fun updateProgress() = this@DefaultExoPlayer.updateProgress()
    }

    init {
        // Registered at construction, so callbacks can arrive before any prepare; the null
        // playable checks cover that window.
        exoPlayer.addListener(listener)
        playerEventLogger?.let { exoPlayer.addAnalyticsListener(it) }
        progressUpdateLooper.addPlayer(progressUpdater)
    }

    /**
     * Throws IllegalStateException before the first prepare.
     */
    override val currentPlayable: Playable
        get() = playable ?: error("No Playable prepared")

    override val currentPosition: Long
        get() = exoPlayer.currentPosition

    override val isAutoPlay: Boolean
        get() = playable?.autoplay ?: false

    override val isPlaying: Boolean
        get() = exoPlayer.isPlaying

    /**
     * Muted means a volume of exactly 0f, so setVolume(0f) also counts as muted even though no
     * mute listener is told.
     */
    override val isMuted: Boolean
        get() = exoPlayer.volume == 0f

    /**
     * Sets the Playable and clears quartiles before anything is reported, so listeners called
     * below already see the new video.
     */
    override fun prepare(playable: Playable, playWhenReady: Boolean) {
        this.playable = playable
        reportedQuartiles.clear()
        exoPlayer.setMediaItem(MediaItem.fromUri(playable.url))
        exoPlayer.playWhenReady = playWhenReady
        transitionListeners.forEach { it.onTransition(Transition.PlaylistChanged(playable)) }
        // Reported before ExoPlayer's prepare, which already announces buffering.
        notify(PlayerState.Prepared, PlayerEvent.OnPrepared(playable, progress()))
        exoPlayer.prepare()
    }

    override fun play() = exoPlayer.play()

    override fun pause() = exoPlayer.pause()

    /**
     * Resume and play are the same call on ExoPlayer; the ViewModel's Start and Resume actions
     * differ only in when they are sent.
     */
    override fun resume() = exoPlayer.play()

    override fun stop() = exoPlayer.stop()

    override fun release() {
        // The listener is detached before release, so the player's teardown produces no state
        // callbacks or events.
        exoPlayer.removeListener(listener)
        playerEventLogger?.let { exoPlayer.removeAnalyticsListener(it) }
        exoPlayer.release()
    }

    override fun playPause() {
        // Chooses by the ExoPlayer's current playing flag, so a player that is buffering with
        // playWhenReady set counts as not playing and gets play.
        if (exoPlayer.isPlaying) pause() else play()
    }

    /**
     * Example: at volume 0.6, mute stores 0.6 and sets 0, and unmute restores 0.6. If the volume
     * is already 0, mute returns early and the stored value is left unchanged.
     */
    override fun mute() {
        if (isMuted) return
        volumeBeforeMute = exoPlayer.volume
        exoPlayer.volume = 0f
        muteListeners.forEach { it.onMuteChanged(true, this) }
    }

    override fun unmute() {
        if (!isMuted) return
        exoPlayer.volume = volumeBeforeMute
        muteListeners.forEach { it.onMuteChanged(false, this) }
    }

    /**
     * Writes the volume directly: it neither updates volumeBeforeMute nor calls mute listeners.
     */
    override fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    override fun seekTo(position: Long) = exoPlayer.seekTo(position)

    override fun setRepeatMode(repeatMode: RepeatMode) {
        this.repeatMode = repeatMode
        // Both enum values are mapped, so this when is exhaustive; ExoPlayer's repeat-all mode is
        // never used.
        exoPlayer.repeatMode = when (repeatMode) {
            RepeatMode.NONE -> com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
            RepeatMode.ONE -> com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
        }
    }

    /**
     * Returns false, changing nothing, when the player does not allow track selection changes.
     * Otherwise it only records a preferred text language, which applies to whatever tracks the
     * media offers.
     */
    override fun changeSubtitleLanguage(language: String): Boolean {
        if (!exoPlayer.isCommandAvailable(com.google.android.exoplayer2.Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
            return false
        }
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setPreferredTextLanguage(language)
            .build()
        return true
    }

    override fun changeSubtitleVisibility(isVisible: Boolean) {
        // Hiding disables the whole text track type rather than clearing the language, so showing
        // again brings back the earlier preference.
        exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !isVisible)
            .build()
    }

    override fun setDisplay(display: FwPlayerView, onDisplaySet: () -> Unit) {
        // The view attaches itself to this player before the callback runs, so onDisplaySet can
        // rely on the view being bound.
        display.initPlayer(this)
        onDisplaySet()
    }

    /** Called by the progress loop while playing: progress, then each quartile once per play. */
    fun updateProgress() {
        // Progress listeners and observers are told on every tick, before the quartile check.
        val current = playable ?: return
        val progress = progress()
        progressListeners.forEach { it.onProgressChanged(progress) }
        dispatch(PlayerEvent.OnPlaybackProgressChanged(current, progress))
        // An unknown duration becomes 0 in progress(), so no quartile can fire until the duration
        // is known.
        if (progress.max <= 0) return
        val percent = PercentCalculator.calculatePercentage(progress)
        // The percent check comes first, so a quartile is added to the set only once reached.
        // Example: at 60% with {25} reported, 25 fails add, 50 is added and sent, and 75 fails the
        // percent check. A seek from 10% to 80% sends 25, 50 and 75 in one tick, in that order.
        QUARTILES.filter { percent >= it && reportedQuartiles.add(it) }.forEach { quartile ->
            dispatch(
                when (quartile) {
                    25 -> PlayerEvent.OnProgress.OnFirstQuartile(current, progress)
                    50 -> PlayerEvent.OnProgress.OnSecondQuartile(current, progress)
                    75 -> PlayerEvent.OnProgress.OnThirdQuartile(current, progress)
                    else -> PlayerEvent.OnProgress.OnLast90PercentOfTheVideo(current, progress)
                }
            )
        }
    }

    /**
     * Adding an observer already registered has no effect, so it is not called twice per event.
     */
    override fun registerObserver(playbackEventObserver: PlaybackEventObserver) {
        observers.add(playbackEventObserver)
    }

    override fun deregisterObserver(playbackEventObserver: PlaybackEventObserver) {
        observers.remove(playbackEventObserver)
    }

    override fun addPlayerStateListener(stateListener: StateListener) { stateListeners.add(stateListener) }
    override fun addErrorListener(errorListener: ErrorListener) { errorListeners.add(errorListener) }
    override fun addProgressListener(progressListener: ProgressListener) { progressListeners.add(progressListener) }
    override fun addOnMuteListener(listener: MuteListener) { muteListeners.add(listener) }
    override fun addOnVolumeListener(listener: VolumeListener) { volumeListeners.add(listener) }
    override fun addSeekListener(seekListener: SeekListener) { seekListeners.add(seekListener) }
    override fun addOnSubtitleChangedListener(listener: SubtitleListener) { subtitleListeners.add(listener) }
    override fun addTransitionListener(listener: TransitionListener) { transitionListeners.add(listener) }
    override fun addVideoSizeChangedListener(listener: VideoSizeChangedListener) { videoSizeListeners.add(listener) }

    /**
     * C.TIME_UNSET, which ExoPlayer reports while the duration is unknown, is replaced with 0.
     */
    private fun progress(): Progress {
        val duration = exoPlayer.duration
        return Progress(
            if (duration == C.TIME_UNSET) 0 else duration,
            exoPlayer.currentPosition,
            exoPlayer.bufferedPosition
        )
    }

    /**
     * State listeners get this player along with the Playable, so they can query it during the
     * callback.
     */
    private fun notifyState(state: PlayerState) {
        val current = playable ?: return
        stateListeners.forEach { it.onPlayerEvent(state, current, this) }
    }

    private fun notify(state: PlayerState, event: PlayerEvent) {
        notifyState(state)
        dispatch(event)
    }

    private fun dispatch(event: PlayerEvent) {
        // Iterates over a copy, so an observer may deregister itself, or another observer, from
        // inside onPlayerEvent without a concurrent modification error.
        observers.toList().forEach { it.onPlayerEvent(event) }
    }

    private companion object {
        /**
         * The last entry stands for 90%, which the when above maps through its else branch to the
         * last-90-percent event.
         */
        val QUARTILES = listOf(25, 50, 75, 90)
    }
}
