package com.zendevia.livestream.singlehost.internal

import android.content.Context
import android.net.Uri
import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.ResizeMode
import com.zendevia.common.PlayerMode
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.singlehost.internal.log.SingleHostLogWriter
import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.player.listeners.MuteListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Drives one livestream through an IVS player view: initialize, then join, leave, and finally
 * destroy. The state flags are plain fields, so calls are expected on one thread.
 */
internal class SingleHostLivestreamPlayer(
    private val context: Context,
    private val livestreamId: String,
    private val playbackUrl: String,
    internal val logger: SingleHostLogWriter,
    livestreamTracker: LivestreamTracker
) : LivestreamPlayer {

    override val isPlaybackUrlValidationRequired: Boolean get() = true

    override val isInitialized: Boolean get() = initialized
    override val isInitializing: Boolean get() = initializing
    override val isStreaming: Boolean get() = streaming

    /**
     * Throws when called before initialize or after destroy, because playerView is null then.
     */
    override val isMuted: Boolean
        get() = playerView!!.player.isMuted

    private var initializing = false

    private var initialized = false

    private var playerView: CustomPlayerView? = null

    // Listener attached to the current player; set on the first join after initialize.
    private var playerListener: SingleHostPlayerListener? = null

    private var streaming = false

    // Mute state requested before streaming started; applied when the channel is joined.
    private var pendingMuteState: Boolean? = null

    internal var joinTimeMillis = 0L
    internal var playerState: Player.State? = null
    internal var playbackPositionMillis = 0L
    private val muteListeners = ArrayList<WeakReference<MuteListener>>()
    private val stateListeners = ArrayList<WeakReference<LivestreamStateListener>>()

    internal val released = AtomicBoolean(false)

    internal val trackingContext = ClearSignal(livestreamTracker, livestreamId)
    internal val bufferingMillis = AtomicLong(0)

    override fun addLivestreamStateListener(stateListener: LivestreamStateListener) {
        stateListeners.add(WeakReference(stateListener))
    }

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners.add(WeakReference(listener))
    }

    override fun destroy() {
        pendingMuteState = null
        // Destroy is refused only when neither flag is set, so it clears pendingMuteState even
        // when it does nothing else.
        if (!initialized && !initializing) {
            logger.w("Cannot destroy when it is not initialized and is not initialising")
            return
        }

        logger.v("Destroying Livestream")
        initializing = false
        initialized = false
        streaming = false
        // Releasing the player also drops the SingleHostPlayerListener added in joinChannel; a later
        // initialize builds a fresh view.
        playerView?.player?.release()
        playerView = null
        playerListener = null
    }

    override fun initialize(playerMode: PlayerMode): LivestreamInitializationResult {
        if (initialized || initializing) {
            logger.w("Cannot initialize, already initialized or initializing")
            return LivestreamInitializationResult.Error.WrongState
        }

        logger.v("Initializing Livestream")
        initializing = true
        playerView = CustomPlayerView(context).apply {
            resizeMode = when (playerMode) {
                PlayerMode.FIT_MODE -> ResizeMode.FIT
                else -> ResizeMode.FILL
            }
            controlsEnabled = false
        }
        initializing = false
        initialized = true
        return LivestreamInitializationResult.Success(playerView!!)
    }

    override fun joinChannel(): LivestreamJoinChannelResult {
        // The timestamp is recorded before the state checks, so a rejected join still moves the
        // start of the next buffering report.
        joinTimeMillis = System.currentTimeMillis()
        if (!initialized) {
            logger.w("Cannot joinChannel, not initialized")
            return LivestreamJoinChannelResult.Error.WrongState
        }

        if (streaming) {
            logger.w("Cannot joinChannel, already streaming")
            return LivestreamJoinChannelResult.Error.WrongState
        }

        logger.v("Joining Livestream channel")
        val player = requireNotNull(playerView) { "State is initialized, but player view is null" }.player
        // The listener is added once per player; a leave then rejoin keeps the same one attached.
        if (playerListener == null) {
            playerListener = SingleHostPlayerListener(this, player).also { player.addListener(it) }
        }
        bufferingMillis.set(0)
        player.load(Uri.parse(playbackUrl))
        player.play()
        streaming = true
        // Applied only after streaming is true; mute and unmute would otherwise store the value
        // again instead of changing the player.
        pendingMuteState?.let {
            if (it) mute() else unmute()
        }
        // Listeners that have been garbage collected are skipped but never removed from the list.
        stateListeners.forEach { it.get()?.onLivestreamEvent(LivestreamState.Streaming, livestreamId) }
        return LivestreamJoinChannelResult.Success
    }

    override fun leaveChannel(): LivestreamLeaveChannelResult {
        // Any queued mute request is dropped even when leaving is refused.
        pendingMuteState = null
        if (!initialized) {
            logger.w("Cannot leaveChannel, not initialized")
            return LivestreamLeaveChannelResult.Error.WrongState
        }

        if (!streaming) {
            logger.w("Cannot leaveChannel, not streaming")
            return LivestreamLeaveChannelResult.Error.WrongState
        }

        logger.v("Leaving Livestream channel")
        streaming = false
        val player = requireNotNull(playerView) { "State is initialized, but player view is null" }.player
        player.pause()
        stateListeners.forEach { it.get()?.onLivestreamEvent(LivestreamState.Paused, livestreamId) }

        // Counts wall time from the last joinChannel call, e.g. joined at 10000 and left at 70000
        // reports 60000 ms against bufferingMillis.
        val duration = System.currentTimeMillis() - joinTimeMillis
        // bufferingMillis is reset on each successful join, so it covers the same session.
        trackingContext.tracker.reportBuffering(
            LivestreamTrackingValues.BufferRatioValues(
                bufferingMillis.get(),
                trackingContext.livestreamId,
                duration,
                "ivs"
            )
        )
        return com.zendevia.livestream.LivestreamLeaveChannelResult.Success
    }

    override fun mute() {
        if (!initialized) {
            // Before the channel is joined the request is only queued; the last mute or unmute
            // call wins.
            pendingMuteState = true
            logger.w("Cannot mute, not initialized")
            return
        }
        if (!streaming) {
            pendingMuteState = true
            logger.w("Cannot mute, not streaming")
            return
        }

        val player = requireNotNull(playerView) { "State is initialized, but player view is null" }.player
        player.isMuted = true
        muteListeners.forEach { it.get()?.onMuteChanged(true) }
    }

    override fun setPlayerMode(playerMode: PlayerMode) {
        // Does nothing before initialize; modes other than FIT_MODE fill the view.
        playerView?.resizeMode = when (playerMode) {
            PlayerMode.FIT_MODE -> ResizeMode.FIT
            else -> ResizeMode.FILL
        }
    }

    override fun unmute() {
        if (!initialized) {
            pendingMuteState = false
            logger.w("Cannot unmute, not initialized")
            return
        }
        if (!streaming) {
            pendingMuteState = false
            logger.w("Cannot unmute, not streaming")
            return
        }

        val player = requireNotNull(playerView) { "State is initialized, but player view is null" }.player
        player.isMuted = false
        muteListeners.forEach { it.get()?.onMuteChanged(false) }
    }
}
