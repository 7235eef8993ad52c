/*
 * Drives the SDK's ExoPlayer-backed Player, built by FireworkPlayerFactory in a Robolectric
 * activity. player() wraps a minimal FwPlayerView that records each PlayerEvent and attaches
 * listeners that collect states and errors into this instance's lists. Playback callbacks run on
 * the main looper, so await steps that looper while polling. The success path plays a generated
 * silent WAV file; the error path plays a text file named .mp4.
 */
package com.zendevia.player

import android.app.Activity
import android.os.Looper
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.samsung.ecomm.global.shop_app.MainActivity
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.errors.PlayerError
import com.zendevia.player.lifecycle.PlayerEvent
import com.zendevia.player.listeners.ErrorListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.factory.FireworkPlayerFactory
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.layout.VideoPlayerLayoutState
import com.zendevia.player.player.state.StartEventStateContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The SDK's player on the real ExoPlayer: states, events, play/pause and the error path (raw PCM needs no decoder). */
@RunWith(RobolectricTestRunner::class)
class ExoPlayerStatesTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Per test instance, so each test starts with empty lists; states holds listener states and
     * events holds view events.
     */
    private val states = mutableListOf<PlayerState>()
    private val events = mutableListOf<PlayerEvent>()
    private val errors = mutableListOf<PlayerError>()

    private fun player(activity: Activity): Player {
        // Layout changes are ignored; player events are recorded after the base view has handled
        // them.
        val display = object : FwPlayerView(activity) {
            override val exoPlayerView = PlayerView(activity)
            override fun onPlayerLayoutStateReevaluated(playerLayoutState: VideoPlayerLayoutState) = Unit
            override fun onPlayerEvent(playerEvent: PlayerEvent) {
                super.onPlayerEvent(playerEvent)
                events += playerEvent
            }
        }
        // Auto-play on completion and audio focus handling are off, and the last lambda always
        // returns false.
        return FireworkPlayerFactory.getExoPlayer(
            activity, display, autoPlayOnComplete = false, DefaultDataSource.Factory(activity),
            handleAudioFocus = false, StartEventStateContainer(), ProgressUpdateLooperImpl(), { false }
        ).apply {
            addPlayerStateListener(object : StateListener {
                override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) { states += state }
            })
            addErrorListener(object : ErrorListener {
                override fun onError(error: PlayerError, playable: Playable?) { errors += error }
            })
        }
    }

    @Test
    fun playsPausesAndReportsEachStateOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val player = player(activity)
        // playWhenReady starts playback as soon as preparation finishes.
        player.prepare(playable("v1", wav(seconds = 2)), playWhenReady = true)
        await { states.any { it is PlayerState.Playing } }
        player.pause()
        await { states.last() is PlayerState.Paused }
        // Called while paused, so the toggle resumes playback.
        player.playPause()
        await { states.last() is PlayerState.Playing }
        player.pause()
        await { states.last() is PlayerState.Paused }
        player.play()
        await { states.last() is PlayerState.Playing }

        // The first three states arrive in this order before playback begins.
        assertEquals(listOf(PlayerState.Prepared, PlayerState.Buffering, PlayerState.Ready), states.take(3))
        assertEquals(1, events.count { it is PlayerEvent.OnStarted })
        // Five toggles (play, pause, playPause, pause, play) give five OnPlayingChanged events in
        // the same order.
        assertEquals(listOf(true, false, true, false, true),
            events.filterIsInstance<PlayerEvent.OnPlayingChanged>().map { it.isPlaying })
        // The player repeats the one video when nothing plays next.
        await { events.any { it is PlayerEvent.OnRepeat } }
        // The repeat adds no second OnStarted.
        assertEquals(1, events.count { it is PlayerEvent.OnStarted })
        assertTrue(states.none { it is PlayerState.Ended } && errors.isEmpty())
        player.release()
    }

    @Test
    fun unreadableVideoReachesTheErrorListenersAndObservers() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val player = player(activity)
        // Text content under a video file name, so the container can't be parsed.
        val notVideo = folder.newFile("v2.mp4").apply { writeText("not a video") }
        player.prepare(playable("v2", notVideo), playWhenReady = true)
        await { errors.isNotEmpty() }

        // single() also requires exactly one error.
        assertEquals(PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED, errors.single().code)
        // The same error object reaches both the error listener and the OnError event.
        assertEquals(errors.single(), events.filterIsInstance<PlayerEvent.OnError>().single().playerError)
        // After the error the player settles in Idle and never plays.
        assertEquals(PlayerState.Idle, states.last())
        assertTrue(states.none { it is PlayerState.Playing })
        player.release()
    }

    /**
     * A file URI for the local file, with a duration of 2.0.
     */
    private fun playable(id: String, file: File) =
        Playable(id, file.toURI().toString(), null, 2.0, false, PlayTriggerType.CLICK_PLAY, "default")

    /** A mono 16-bit PCM WAV file of silence. */
    private fun wav(seconds: Int): File {
        val rate = 8000
        // Two bytes per mono 16-bit sample: for 2 s, 8000 × 2 × 2 = 32000 bytes.
        val data = rate * 2 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size counts everything after its own field, 36 + 32000 = 32036, and the fmt
            // chunk is 16 bytes.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            // PCM format 1, one channel, 8000 Hz, byte rate 16000, block align 2, 16 bits per
            // sample.
            putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }
        // The 44-byte header followed by zeroed samples (silence): 32044 bytes for 2 s.
        return folder.newFile("v1.wav").apply { writeBytes(header.array() + ByteArray(data)) }
    }

    private fun await(condition: () -> Boolean) {
        // A 15 s wall-clock deadline; on timeout the message includes the states and errors seen
        // so far.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; states $states, errors $errors" }
            // Player callbacks are delivered on the main looper, so its clock is advanced on each
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }
}
