/*
 * Tests the single-host livestream player that LivestreamPlayerFactory, taken from GlobalDiScope,
 * returns. setUp starts the HTTP API server and the SDK for each test; the player reports QoS
 * events to that server, which qosSent finds by path suffix. The lifecycle test walks the order
 * joinChannel before initialize (rejected), initialize, join (playing), leave (paused) and destroy
 * (idle), reading the IVS Player behind the returned CustomPlayerView. The other tests cover a
 * stream that fails to load and the factory's rejection of a missing URL or an unsupported
 * provider.
 */
package com.zendevia.livestream

import com.amazonaws.ivs.player.CustomPlayerView
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.ResizeMode
import com.zendevia.common.PlayerMode
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.di.GlobalDiScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.FixedPort
import stubserver.SdkServer

/** The single-host livestream player as the SDK's LivestreamPlayerFactory makes it, on the IVS player stand-in. */
// A sandbox of its own (shared by the livestream tests): the SDK, its DI scope and sockets are process-wide.
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class SingleHostLivestreamPlayerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var sdkServer: SdkServer

    @Before
    fun setUp() {
        // The API server is bound before the SDK starts, so it already exists when
        // LivestreamSdk.start runs.
        sdkServer = FixedPort.sdkServer(folder.root)
        LivestreamSdk.start(folder.root)
    }

    @After
    fun tearDown() = sdkServer.stop()

    /**
     * getLivestreamPlayer suspends, so the test thread blocks on it; every player here is for
     * livestream ls-1.
     */
    private fun player(provider: LivestreamProvider, playbackUrl: String?): LivestreamPlayerFactoryResult = runBlocking {
        GlobalDiScope.get<LivestreamPlayerFactory>().getLivestreamPlayer("ls-1", LivestreamProviderInfo(provider, null), playbackUrl)
    }

    /**
     * True once any received request path ends in qos:<name>, for example qos:player_buffer_ratio.
     */
    private fun qosSent(name: String) = sdkServer.received().any { it.path.endsWith("qos:$name") }

    @Test
    fun playsAndPausesThroughItsStates() {
        // The cast throws ClassCastException if the factory returned an error, which fails the
        // test at this point.
        val livestream = (player(LivestreamProvider.IVS, "https://live.example/ls-1.m3u8") as LivestreamPlayerFactoryResult.Success)
            .livestreamPlayer
        val states = mutableListOf<LivestreamState>()
        // The player holds its listeners weakly: the test keeps this one alive.
        val listener = LivestreamStateListener { state, _ -> states += state }
        livestream.addLivestreamStateListener(listener)
        assertEquals(LivestreamJoinChannelResult.Error.WrongState, livestream.joinChannel())
        livestream.mute()

        val view = (livestream.initialize(PlayerMode.FIT_MODE) as LivestreamInitializationResult.Success).livestreamView
        val ivs = (view as CustomPlayerView).player
        // FIT_MODE becomes ResizeMode.FIT on the returned view.
        assertEquals(ResizeMode.FIT, view.resizeMode)
        assertEquals(LivestreamJoinChannelResult.Success, livestream.joinChannel())
        assertEquals(Player.State.PLAYING, ivs.state)
        assertTrue(livestream.isStreaming)
        assertTrue(livestream.isMuted)

        assertEquals(LivestreamLeaveChannelResult.Success, livestream.leaveChannel())
        assertEquals(Player.State.READY, ivs.state)
        // Exactly two states reached the listener: mute, initialize and the rejected join added
        // none.
        assertEquals(listOf(LivestreamState.Streaming, LivestreamState.Paused), states)
        // The buffer ratio is sent to the API server asynchronously, so the test polls real time
        // for it.
        LivestreamSdk.waitUntil("buffer ratio reported") { qosSent("player_buffer_ratio") }

        livestream.destroy()
        assertEquals(Player.State.IDLE, ivs.state)
        assertFalse(livestream.isInitialized)
        // Keeps listener strongly reachable up to this point, so garbage collection can't drop it
        // from the player's weak listeners during the test.
        java.lang.ref.Reference.reachabilityFence(listener)
    }

    @Test
    fun aStreamThePlayerCannotLoadIsReportedAsAnError() {
        // An rtmp URL, which the player cannot load.
        val livestream = (player(LivestreamProvider.IVS, "rtmp://live.example/ls-1") as LivestreamPlayerFactoryResult.Success)
            .livestreamPlayer
        livestream.initialize(PlayerMode.FULL_BLEED_MODE)
        livestream.joinChannel()
        LivestreamSdk.waitUntil("error reported") { qosSent("livestream_player_error") }
        livestream.destroy()
    }

    @Test
    fun theFactoryNeedsAPlaybackUrlAndAKnownProvider() {
        // A null URL fails with InvalidPlaybackUrl, and YOUTUBE fails with UnknownPayload even
        // when a URL is given.
        assertEquals(LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl, player(LivestreamProvider.IVS, null))
        assertEquals(LivestreamPlayerFactoryResult.Error.UnknownPayload, player(LivestreamProvider.YOUTUBE, "https://x/y"))
        // Without the multi-host module an Agora livestream falls back to the single-host player.
        assertTrue(player(LivestreamProvider.AGORA, "https://live.example/a.m3u8") is LivestreamPlayerFactoryResult.Success)
    }
}
