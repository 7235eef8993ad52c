/*
 * Drives LiveFragment pages built by showPage against stub livestream servers from
 * LivestreamSdk.Servers. The phoenix server reports channel membership, pushes events and records
 * what the page sends. Each test shows a page, makes it the visible element through
 * PlayerSharedViewModel, and waits with waitOnMain until the channel, the views or the collected
 * actions reach the expected state. Flows are collected in MainScope jobs that start undispatched
 * and are cancelled at the end. Every page made is kept in pages, so tearDown can remove it before
 * the servers stop.
 */
package com.zendevia.player.pager.livestreamplayer

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.di.android.findViewModel
import com.zendevia.di.functions.module
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.IS_STORY_BLOCK_SCOPE_QUALIFIER
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.get
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiAction
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.live.LiveFragment
import com.zendevia.player.pager.showPage
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A live livestream's page as the player's pager makes it (newInstance under the embed's player scope). */
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class LivePageTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * New servers for each test, built on the temporary folder in setUp.
     */
    private lateinit var servers: LivestreamSdk.Servers
    /**
     * The phoenix server, used for membership counts, sending events and reading what the page
     * sent.
     */
    private val server get() = servers.phoenix
    private val pages = mutableListOf<LiveFragment>()

    /**
     * The trailer and the livestream share the id ls-live and the stream URL. The channel topic
     * checked below is live_stream: followed by this id.
     */
    private val trailer = Video("ls-live", "", null, null, "Spring drop", false, "", "", "https://live.example/ls-live.m3u8",
        null, null, null, emptyList(), null, null, null, "", emptyList(), emptyList(), emptyList(), null)
    /**
     * An active IVS livestream whose provider info has no payload; the second test relies on that.
     */
    private val live = Livestream("ls-live", "", FeedResource.Discovery, null, "Spring drop", false, "", "",
        "https://live.example/ls-live.m3u8", null, null, null, emptyList(), LivestreamStatus.ACTIVE,
        LivestreamProviderInfo(LivestreamProvider.IVS, null), null, trailer, null)

    @Before
    fun setUp() { servers = LivestreamSdk.Servers(folder.root) }

    @After
    fun tearDown() {
        // Removed, a page clears its view model, which leaves the channel: a page left open would rejoin it on
        // a later test's server when its socket reconnects.
        pages.forEach { it.parentFragmentManager.beginTransaction().remove(it).commitNow() }
        servers.stop()
    }

    /**
     * Each round moves the main looper's clock forward 20 ms, checks the condition, then sleeps 20
     * ms. 500 rounds give at least 10 seconds of sleep before it fails with the message.
     */
    private fun waitOnMain(message: String, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $message")
    }

    /**
     * Depth-first search for a TextView anywhere under this view whose text is exactly text.
     */
    private fun View.showsText(text: String): Boolean =
        (this is TextView && this.text.toString() == text) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) })

    /** The page under the pager's scope, in a compact story block's if [compactStoryBlock]. */
    private fun showPage(compactStoryBlock: Boolean = false) = showPage(live, module {
        // Both bindings follow compactStoryBlock: the qualified flag and the compact-state
        // provider.
        singleProvide(IS_STORY_BLOCK_SCOPE_QUALIFIER) { compactStoryBlock }
        singleProvide { StoryBlockCompactStateProvider(compactStoryBlock) }
    }) { LiveFragment.newInstance(it, live.id).also { page -> pages += page } }

    @Test
    fun theShownLivestreamPlaysTheViewerEntersChatsAndSendsAHeart() {
        val (player, page) = showPage()
        val shared = player.get<PlayerSharedViewModel>()
        val actions = mutableListOf<PlayerSharedViewModel.Action>()
        val collecting = MainScope()
        // Subscribed before any action is sent, so every LockSwipe and UnlockSwipe is captured.
        collecting.launch(start = CoroutineStart.UNDISPATCHED) { shared.actionFlow.collect { actions += it } }
        val root = page.requireView()
        // The !! fails at once if the page's layout lacks the id.
        fun view(id: Int) = root.findViewById<View>(id)!!

        // Shown, the page joins the stream's channel and plays it behind the enter button.
        shared.setVisibleElement(live.id, live.toPlayable())
        // Exactly one member on the stream's topic means this page joined it once.
        waitOnMain("joined the channel") { server.memberCount("live_stream:ls-live") == 1 && view(R.id.live_enter).isShown }
        // The stream's view is in the player's scene.
        val scene = view(R.id.live_player_view).findViewById<ViewGroup>(R.id.scene)!!
        assertEquals(1, scene.childCount)

        // Entered: the chat shows the host's messages, and the viewer's message and heart reach the channel.
        view(R.id.live_enter).findViewById<View>(R.id.tapToEnter)!!.performClick()
        waitOnMain("chat shown") { view(R.id.live_chat_input).isShown && view(R.id.live_message_list).isShown }
        // Entered, the pager holds swiping.
        assertEquals(PlayerSharedViewModel.Action.LockSwipe, actions.last { it is PlayerSharedViewModel.Action.LockSwipe || it is PlayerSharedViewModel.Action.UnlockSwipe })
        // Pushes a chat message from the server side, sent as the streamer.
        server.send("live_stream:ls-live", "chat_message",
            JSONObject().put("id", "m-1").put("text", "Welcome!").put("username", "host").put("user_type", "streamer"))
        waitOnMain("host's message shown") { view(R.id.live_message_list).showsText("Welcome!") }

        // By position: the chat input's first child is the text field and its third child is
        // tapped to send. The heart view's first child is tapped for the heart.
        val input = (view(R.id.live_chat_input) as ViewGroup).getChildAt(0) as TextView
        input.text = "Love it"
        (view(R.id.live_chat_input) as ViewGroup).getChildAt(2).performClick()
        (view(R.id.live_heart) as ViewGroup).getChildAt(0).performClick()
        // Both the message text and a heart on the stream's topic must have reached the server.
        waitOnMain("message and heart at the channel") {
            server.received().any { it.event == "chat_message" && it.payload.optString("text") == "Love it" } &&
                server.received().any { it.topic == "live_stream:ls-live" && it.event == "heart" }
        }

        // Another page shown: the page leaves the stream.
        shared.setVisibleElement("video-2", null)
        // Leaving the stream empties the scene and hides the chat input.
        waitOnMain("stream left") { scene.childCount == 0 && !view(R.id.live_chat_input).isShown }
        assertEquals(PlayerSharedViewModel.Action.UnlockSwipe, actions.last { it is PlayerSharedViewModel.Action.LockSwipe || it is PlayerSharedViewModel.Action.UnlockSwipe })
        collecting.cancel()
    }

    @Test
    fun aProviderPayloadThatArrivesWhileThePageIsHiddenIsTheOneItsPlayerStartsWith() {
        val (player, page) = showPage()
        val starts = mutableListOf<LiveUiAction.StartLivestreamPlayer>()
        val collecting = MainScope()
        collecting.launch(start = CoroutineStart.UNDISPATCHED) {
            page.findViewModel<LiveViewModel>().uiAction.collect { if (it is LiveUiAction.StartLivestreamPlayer) starts += it }
        }
        // The page joins the channel while it is not yet the visible element.
        waitOnMain("joined the channel") { server.memberCount("live_stream:ls-live") == 1 }
        // A status update carrying a provider payload, sent while the page is still hidden.
        server.send("live_stream:ls-live", "live_stream_status",
            JSONObject().put("status", "active").put("payload", JSONObject().put("token", "t-2").put("uid", 7)))
        // Gives the update about 25 rounds of looper time and sleep to be handled; there is no
        // condition to wait on here.
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }

        player.get<PlayerSharedViewModel>().setVisibleElement(live.id, live.toPlayable())
        waitOnMain("player started") { starts.isNotEmpty() }
        // The start action carries the payload from the status message, not the null payload the
        // Livestream was built with.
        assertEquals(MultihostLivestreamProviderPayload("t-2", 7), starts.first().providerInfo.payload)
        collecting.cancel()
    }

    @Test
    fun aCompactStoryBlockMutesItsLivestreamWhileDetachedUnlessTheViewerHadMutedIt() {
        val (player, _) = showPage(compactStoryBlock = true)
        val shared = player.get<PlayerSharedViewModel>()
        val audio = player.get<AudioStateObservable>()
        shared.setVisibleElement(live.id, live.toPlayable())
        waitOnMain("joined the channel") { server.memberCount("live_stream:ls-live") == 1 }
        // The viewer unmutes before detaching, so the later attach is expected to restore sound.
        audio.unMute()

        shared.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockDetached)
        waitOnMain("muted when detached") { audio.isMuted() }
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockAttached)
        waitOnMain("unmuted when attached") { !audio.isMuted() }

        // Muted by the viewer before it was detached: attaching keeps it muted.
        audio.mute()
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockDetached)
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnStoryBlockAttached)
        // The state is expected not to change, so there is nothing to wait for. The looper clock
        // is simply moved forward 200 ms before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(audio.isMuted())
    }
}
