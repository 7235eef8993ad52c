/*
 * Exercises the player's shared pieces on a Robolectric MainActivity, after the same Dart-side
 * init as the other player tests. The first piece is GlobalAudioManager, which coordinates
 * AudioStateObservable mute state across embeds. The second is a VideoPlayerView wired to an
 * ExoPlayer from FireworkPlayerFactory. The third is a story block's DI scope, whose
 * PlayerOrchestrator sends analytics to a host subscriber registered on the global FwReadOnlyBus.
 * Media is a generated silent WAV in the temporary folder. Main-looper work is run by idle() for
 * tasks already due, and by await(), which polls a condition while moving the looper clock
 * forward.
 */
package com.zendevia.player

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.analyticsevents.player.VideoFinishedEvent
import com.zendevia.bus.FwAnalyticCallable
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DefaultDiScope
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.factory.FireworkPlayerFactory
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.state.StartEventStateContainer
import com.zendevia.storyblock.internal.AnalyticsEventsMapperFactory
import com.zendevia.storyblock.internal.PlayerOrchestratorFactory
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The player's shared pieces once the SDK has started from the Dart side: one audible embed at a time, the page's video view. */
@RunWith(RobolectricTestRunner::class)
class PlayerCommonTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    /**
     * Set in setUp. The tests build audio managers, views and the story block's views on it.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        File(folder.root, "oauth/token.json").writeText(
            """{"access_token":"token-1","refresh_token":"refresh-1","expires_in":3600,"refresh_token_expires_in":86400}"""
        )
        server = FixedPort.sdkServer(folder.root)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var started: Any? = null
        MethodChannel(activity.flutterEngine.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
            .invokeMethod("init", null, object : MethodChannel.Result {
                override fun success(result: Any?) { started = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            })
        assertTrue((started as Map<*, *>).let { it["success"] == true || it["reason"] == "AlreadyInitializedError" })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun unmutingOneEmbedMutesTheOthersAndLosingFocusMutesAll() {
        // Both observables share this one manager, and the mute assertions below depend on that
        // shared coordination.
        val audio = GlobalAudioManager(activity)
        val first = AudioStateObservable(muteOnLaunch = true, audio, "embed-1")
        val second = AudioStateObservable(muteOnLaunch = true, audio, "embed-2")
        // Runs the main-looper tasks queued while the observables were created, before any mute
        // state changes.
        idle()

        first.unMute()
        idle()
        // Toggling the muted second embed unmutes it. The first is then expected muted and the
        // second unmuted.
        second.toggleMute()
        idle()
        assertEquals(listOf(true, false), listOf(first.isMuted(), second.isMuted()))

        val audioManager = shadowOf(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        // Sends a transient focus loss to the listener of the most recent audio-focus request the
        // shadow recorded. Afterwards both embeds are expected to be muted.
        audioManager.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        idle()
        assertEquals(listOf(true, true), listOf(first.isMuted(), second.isMuted()))

        // A released embed is no longer muted by the others.
        second.release()
        second.unMute()
        first.unMute()
        idle()
        // Now that second is released, unmuting first no longer mutes second, so both stay
        // unmuted.
        assertEquals(listOf(false, false), listOf(first.isMuted(), second.isMuted()))
        first.release()
    }

    @Test
    fun pageVideoViewPlaysPausesAndRepeatsOnTheRealPlayer() {
        val view = VideoPlayerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        // The progress indicator is hidden before any player is attached.
        assertEquals(View.GONE, view.findViewById<View>(com.zendevia.player.common.Resources2.id.progress)!!.visibility)
        val states = mutableListOf<PlayerState>()
        // Builds an ExoPlayer-backed Player bound to the view, with autoplay-on-completion and
        // audio-focus handling both off. The DefaultDataSource factory can read the file URI
        // passed to prepare.
        val player: Player = FireworkPlayerFactory.getExoPlayer(
            activity, view, autoPlayOnComplete = false, DefaultDataSource.Factory(activity),
            handleAudioFocus = false, StartEventStateContainer(), ProgressUpdateLooperImpl(), { false }
        )
        // Records every state in order. The await calls and the final assertion read this list.
        player.addPlayerStateListener(object : StateListener {
            override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) { states += state }
        })
        // Building the player attaches it both to the wrapper view and to the wrapped ExoPlayer
        // view.
        assertTrue(view.player === player && view.exoPlayerView.player != null)

        view.repeatMode = RepeatMode.NONE
        // A 2-second silent WAV: 8000 × 2 × 2 = 32000 data bytes after a 44-byte header. The
        // Playable's duration of 2.0 matches it.
        view.prepare(Playable("v1", wav(seconds = 2).toURI().toString(), null, 2.0, false, PlayTriggerType.CLICK_PLAY, "default"), playWhenReady = true)
        await(states) { states.any { it is PlayerState.Playing } }
        view.pause()
        // last() rather than any(): the pause must be the current state, not one seen earlier.
        await(states) { states.last() is PlayerState.Paused }
        view.resume()
        // Repeat mode NONE: the video ends instead of starting over.
        await(states) { states.any { it is PlayerState.Ended } }
        // The first Ended state carries the repeat mode it ended under.
        assertEquals(PlayerState.Ended(RepeatMode.NONE), states.first { it is PlayerState.Ended })
        view.stop()
        view.release()
    }

    @Test
    fun storyBlockOrchestratorReportsTheEmbedsPlayerEventsToTheHostAppOnce() {
        val host = HostSubscriber()
        // Registers the host subscriber on the global bus. Its two @FwAnalyticCallable methods
        // fill the lists checked below.
        GlobalDiScope.provide(createKey("", FwReadOnlyBus::class.java), ParametersHolder())!!.register(host)
        // The story block's scope: its feed resource and embed id, the mapper and orchestrator factories.
        val scope = DefaultDiScope("story-block-1").apply { bind(GlobalDiScope) }
        // The story block's module binds the feed resource, the embedInstanceId string and the
        // analytics mapper. The mapper factory receives the module as its argument.
        val module = DiModule().apply {
            singleProvide { FeedResourceInfoProvider(FeedResource.Playlist("ch-1", "pl-1")) }
            singleProvide("embedInstanceId") { "embed-1" }
            singleProvide { AnalyticsEventsMapperFactory(this)(it) as AnalyticsEventsMapper }
        }
        // Added in a separate statement because this factory takes both the scope and the module
        // it is registered in.
        module.singleProvide { PlayerOrchestratorFactory(scope, module)(it) as PlayerOrchestrator }
        scope.module(module)
        val orchestrator = scope.provide(createKey("", PlayerOrchestrator::class.java), ParametersHolder())!!

        val view = VideoPlayerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        // Creates a regular player for v1 on this view. The last assertion checks that it became
        // the orchestrator's current player.
        val player = orchestrator.getNewRegularPlayer("v1", view)
        // The video's metadata gives a duration of 2.0, but the WAV below lasts 1 second. The
        // OnEnded progress checked near 1.0 therefore comes from actual playback.
        val video = Video("v1", "default", null, null, "Sneakers", false, "p", "", null, 720, 1280, null,
            emptyList(), null, 2.0, null, "", listOf("shoes"), emptyList(), emptyList(), null)
        val playable = Playable("v1", wav(seconds = 1).toURI().toString(), video, 2.0, false, PlayTriggerType.CLICK_PLAY, "default")
        // Reported before prepare, so the impression is the first event the host receives.
        orchestrator.onPlayerVideoImpression(playable)
        view.repeatMode = RepeatMode.NONE
        view.prepare(playable, playWhenReady = true)
        // Waits for the finished event. The empty list only goes into the timeout message.
        await(emptyList()) { host.finished.isNotEmpty() }
        // One more idle delivers any events still queued on the main looper before the lists are
        // read.
        idle()

        val impression = host.events.first() as PlayerLifecycleAnalyticsEvent.OnImpression
        // feedId is the scope's embed-1 binding; the feed type, channel and playlist come from the
        // Playlist("ch-1", "pl-1") resource.
        assertEquals(listOf("v1", "embed-1", "playlist", "ch-1", "pl-1"),
            impression.videoInfo!!.run { listOf(id, feedId, feedType, channelId, playlistId) })
        assertTrue(host.events.any { it is PlayerLifecycleAnalyticsEvent.OnStarted && it.videoInfo == impression.videoInfo })
        // Positions reach the host in seconds.
        assertEquals(1.0, host.events.filterIsInstance<PlayerLifecycleAnalyticsEvent.OnEnded>().single().progress, 0.1)
        // Exactly one finished event, carrying the same video info as the impression.
        assertEquals(listOf(VideoFinishedEvent(impression.videoInfo!!)), host.finished)
        assertTrue(orchestrator.currentPlayer === player)
        player.release()
    }

    /** A host app's analytics subscriber. */
    class HostSubscriber {
        /**
         * Every lifecycle event the bus delivers, in arrival order.
         */
        val events = mutableListOf<PlayerLifecycleAnalyticsEvent>()
        val finished = mutableListOf<VideoFinishedEvent>()

        @FwAnalyticCallable
        fun onPlayer(event: PlayerLifecycleAnalyticsEvent) { events.add(event) }

        @FwAnalyticCallable
        fun onFinished(event: VideoFinishedEvent) { finished.add(event) }
    }

    /**
     * Runs every task already due on the paused main looper, without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A mono 16-bit PCM WAV file of silence: it plays without a decoder. */
    private fun wav(seconds: Int): File {
        // 8000 samples per second at 2 bytes each; for example, seconds = 2 gives 32000 data
        // bytes.
        val rate = 8000
        val data = rate * 2 * seconds
        // Standard little-endian WAV header. The RIFF size is the 36 remaining header bytes plus
        // the data. The 16-byte fmt chunk gives PCM format 1, one channel, the rate, byte rate
        // rate × 2, block align 2 and 16 bits per sample.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }
        // The name is fixed, so this can run only once per test: TemporaryFolder.newFile throws if
        // the file already exists.
        return folder.newFile("v1.wav").apply { writeBytes(header.array() + ByteArray(data)) }
    }

    /**
     * Polls for up to 15 seconds of wall time. Each round moves the main looper's clock forward 20
     * ms so delayed callbacks run, then sleeps 5 ms so ExoPlayer's playback thread can progress.
     * On timeout it fails and reports the states seen so far.
     */
    private fun await(states: List<PlayerState>, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; states $states" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }
}
