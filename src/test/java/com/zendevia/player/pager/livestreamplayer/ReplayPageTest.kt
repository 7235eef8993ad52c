/*
 * Drives a replay page built through the pager's showPage helper under Robolectric, with the SDK
 * started against a local SdkServer that serves files from a temporary folder. setUp writes the
 * replay's chat events file before any page exists, so the page's event load finds three messages
 * at 2, 4.5 and 60 seconds. The test makes the page visible through PlayerSharedViewModel and
 * checks the player's item and readiness. It then feeds progress positions and reads the rendered
 * chat rows back out of the view tree through chatShown and texts.
 */
package com.zendevia.player.pager.livestreamplayer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.Progress
import com.zendevia.player.pager.get
import com.zendevia.player.pager.livestreamplayer.replay.ReplayFragment
import com.zendevia.player.pager.showPage
import com.zendevia.uikit.toPlayable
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File
import java.time.Duration

/** A livestream replay's page as the player's pager makes it (newInstance under the embed's player scope). */
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class ReplayPageTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server rooted at the
     * same temporary folder the SDK was started on.
     */
    private lateinit var sdkServer: SdkServer

    /**
     * REPLAY status with a replay recording URL: the test expects the player to load the .mp4
     * recording, not the .m3u8 stream URL, and the id ls-1 matches the events path written in
     * setUp.
     */
    private val replay = ShowroomLivestream("ls-1", "", FeedResource.Discovery, null, "Spring launch", false, "ls-1", "",
        "https://live.example/ls-1.m3u8", null, null, null, emptyList(), LivestreamStatus.REPLAY,
        LivestreamProviderInfo(LivestreamProvider.IVS, null), LivestreamReplay("https://cdn.example/ls-1.mp4"), "v-1", true)

    @Before
    fun setUp() {
        sdkServer = FixedPort.sdkServer(folder.root)
        LivestreamSdk.start(folder.root)
        File(folder.root, "api/live_streams/ls-1").mkdirs()
        // elapsed_time is in seconds, so at a 5 000 ms position the messages at 2.0 and 4.5 s are
        // due and the one at 60.0 s is not.
        File(folder.root, "api/live_streams/ls-1/replay_events.json").writeText(
            """{"chat_messages": [
                 {"id": "m1", "username": "ann", "user_type": "viewer", "text": "hello", "elapsed_time": 2.0},
                 {"id": "m2", "username": "host", "user_type": "host", "text": "welcome", "elapsed_time": 4.5},
                 {"id": "m3", "username": "bob", "user_type": "viewer", "text": "later", "elapsed_time": 60.0}]}"""
        )
    }

    @After
    fun tearDown() = sdkServer.stop()

    /** The chat lines the page's chat list shows, once they are there (the list is diffed off the main thread). */
    private fun chatShown(page: ReplayFragment, expected: List<String>, position: Long): List<String> {
        // Polls for up to ten seconds, since the list's diff finishes off the main thread; the
        // last rendering is returned even when it never matched, so the caller's assertion shows
        // what was on screen.
        val deadline = System.currentTimeMillis() + 10_000
        var shown: List<String>
        do {
            // As the player reports its progress (the events load meanwhile).
            page.onProgressChanged(Progress(max = 90_000, current = position, buffer = 0))
            // Advancing the main looper by 50 ms each round lets posted work run and gives the
            // background diff time to land.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Robolectric does not measure or lay out the view by itself; this explicit 1080x1920
            // pass lets the list lay out its rows before they are read.
            page.requireView().measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
            )
            page.requireView().layout(0, 0, 1080, 1920)
            shown = texts(page.requireView().findViewById<View>(R.id.replay_message_list_view)!!)
        } while (shown != expected && System.currentTimeMillis() < deadline)
        return shown
    }

    /**
     * Collects, depth first and in child order, the text of every TextView with id tvMessage under
     * the view; other views add nothing, so the result is the chat lines in layout order.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.id == R.id.tvMessage -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theReplayPlaysInViewAndItsChatFollowsThePositionAndSeeks() {
        val (player, page) = showPage(replay) { ReplayFragment.newInstance(it, replay.id) }
        shadowOf(Looper.getMainLooper()).idle()
        // Before the page is made visible, the player must not be set to play.
        val exo = page.videoPlayerView.exoPlayerView.player!!
        assertFalse(exo.playWhenReady)

        // Shown by the pager: the replay's recording plays.
        val shared = player.get<PlayerSharedViewModel>()
        // Marking this replay's id as the visible element is what starts playback.
        shared.setVisibleElement(replay.id, replay.toPlayable())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exo.playWhenReady)
        assertEquals("https://cdn.example/ls-1.mp4", exo.currentMediaItem!!.localConfiguration!!.uri.toString())

        // Playback reaches 5 s: the chat sent until then appears; a seek back to 3 s leaves only what was said by then.
        assertEquals(listOf("hello", "welcome"), chatShown(page, listOf("hello", "welcome"), position = 5_000))
        // Seeking back must remove the message at 4.5 s, not keep the chat already shown.
        page.onSeekToListener(3_000)
        assertEquals(listOf("hello"), chatShown(page, listOf("hello"), position = 3_000))
    }
}
