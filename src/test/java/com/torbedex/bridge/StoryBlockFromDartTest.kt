/*
 * Drives story-block platform views through the entry point the Dart side uses, against a local
 * SDK server that answers from a temporary folder. setUp writes the client and token files and two
 * channel feeds, starts the server, builds the activity and runs Dart's init over the module
 * channel, so each test begins with an initialized SDK and a server that knows ch-1 and empty.
 * Each test creates a view by id through createStoryBlock and reads the event list that call
 * returns as name and payload pairs. The server's received requests show which feeds were fetched,
 * and tearDown stops the server after each test.
 */
package com.torbedex.bridge

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.components.storyblock.StoryBlockFragment
import com.torbedex.bridge.components.storyblock.StoryBlockFrameLayout
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.models.FWViewTypeId
import com.zendevia.common.SdkStateHolder
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.PlayerPagerView
import com.zendevia.storyblock.FwStoryBlockView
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

/** Story blocks that the Dart side creates, fed by the SDK server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoryBlockFromDartTest {
    /**
     * A fresh folder per test: the server is given its root, and the channels the tests ask for by
     * name are the files written under feeds/channel.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        writeClientAndToken(folder.root)
        File(folder.root, "feeds/channel").mkdirs()
        // ch-1 is one page of two videos, and the first test waits for exactly this count of 2 in
        // the inline pager.
        File(folder.root, "feeds/channel/ch-1.json").writeText(
            """{"pages":[[{"id":"v1","caption":"First","duration":12.5},{"id":"v2","caption":"Second","duration":30}]]}"""
        )
        // A single page with no items, which the missing-feed test expects to end in
        // storyBlockEmpty rather than in a load failure.
        File(folder.root, "feeds/channel/empty.json").writeText("""{"pages":[[]]}""")
        server = FixedPort.sdkServer(folder.root)
        // The activity has to exist before the init below, because the init's channel is built on
        // this activity's Flutter engine.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        initFromDart(MethodChannel(dartSide(), FWChannelName.TorbeDexModule.rawValue))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun storyBlockLoadsItsFeedAndAnswersItsChannel() {
        val events = createStoryBlock(21, mapOf("source" to "channel", "channel" to "ch-1"))
        // A null payload on storyBlockLoadFinished is success; the failure tests below read a map
        // with a reason instead.
        assertEquals(null, awaitEvent(events, "storyBlockLoadFinished").second)
        // The feed id comes from the block's own storyBlockGetFeedId event and is matched later
        // against the fullscreen intent's extra.
        val feedId = (events.first { it.first == "storyBlockGetFeedId" }.second as Map<*, *>)["feedId"] as String
        // The channel param reaches the server as the id query of /api/feed.
        assertEquals("ch-1", server.received().first { it.path == "/api/feed" }.query["id"])
        // The feed's videos are the inline pager's pages.
        val storyBlock = (activity.flutterEngine!!.platformViewsController.getPlatformViewById(21).view as StoryBlockFrameLayout)
            .storyBlockFragment!!.view as FwStoryBlockView
        // Loading is asynchronous, so this waits until the first child of the block's container is
        // a pager whose adapter holds both ch-1 videos.
        idleUntil { (storyBlock.binding.container.getChildAt(0) as? PlayerPagerView)?.binding?.pager?.adapter?.itemCount == 2 }

        // Each block answers on its own channel, named with its view id, here 21.
        val channel = MethodChannel(dartSide(), "fw.fondor.channel/story_block_21")
        // The replies are ignored; of these calls only openFullscreen below has an effect the test
        // checks.
        listOf("pause", "play", "onViewportLeft", "onViewportEntered").forEach { channel.invokeMethod(it, null, reply {}) }
        channel.invokeMethod("openFullscreen", null, reply {})
        // Fullscreen is a new activity, read from Robolectric's record of the activity's started
        // intents.
        val fullscreen = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, fullscreen.component?.className)
        assertEquals(feedId, fullscreen.getStringExtra("embed_instance_id_arg"))
    }

    @Test
    fun missingAndEmptyFeedsAreReportedToDart() {
        // No file exists for "unknown", so the server answers 404 and the failure's reason text
        // carries that code.
        val missing = createStoryBlock(22, mapOf("source" to "channel", "channel" to "unknown"))
        val failure = awaitEvent(missing, "storyBlockLoadFinished").second as Map<*, *>
        assertTrue((failure["reason"] as String).contains("404"))

        val empty = createStoryBlock(23, mapOf("source" to "channel", "channel" to "empty"))
        awaitEvent(empty, "storyBlockEmpty")
    }

    @Test
    fun aStoryBlockCreatedBeforeInitGivesDartTheSdksError() {
        // The SDK as before Dart's init (setUp's, or an earlier test's, init is process-wide).
        val initialized = SdkStateHolder::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        // Cleared by reflection; the finally block restores the initialized state so later tests
        // in the same process are not affected.
        initialized.setBoolean(null, false)
        try {
            val events = createStoryBlock(24, mapOf("source" to "channel", "channel" to "ch-1"))
            val failure = awaitEvent(events, "storyBlockLoadFinished").second as Map<*, *>
            // The block fails with this fixed reason and never asks the server for its feed.
            assertEquals("StoryBlockLoadFailed", failure["reason"])
            assertTrue(server.received().none { it.path == "/api/feed" })
        } finally {
            SdkStateHolder.sdkInitialized()
        }
    }

    @Test
    fun theFragmentManagerRecreatingAStoryBlockDoesNotCrash() {
        // A separate activity with its own controller so it can be recreated; the activity from
        // setUp is not involved.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().createFromDart(FWViewTypeId.FireworkStoryBlock.rawValue, "story_block", 25, mapOf("source" to "channel", "channel" to "ch-1"))
        // Idling first lets the fragment attach before the recreate.
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Reaching this line shows the recreate did not throw, and no StoryBlockFragment is left
        // in the recreated activity.
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is StoryBlockFragment })
    }

    /**
     * Creates the view under the given id, the same id getPlatformViewById and the per-view
     * channel name use, and returns its event list.
     */
    private fun createStoryBlock(id: Int, params: Map<String, Any?>) =
        activity.createFromDart(FWViewTypeId.FireworkStoryBlock.rawValue, "story_block", id, params)

    private fun dartSide() = activity.flutterEngine!!.dartExecutor.dartSide
}
