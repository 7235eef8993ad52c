/*
 * Drives video-feed platform views created the way Dart creates them, against a local SDK server
 * that answers from a temporary folder, and checks what reaches Dart, the server and the views.
 * setUp writes the ch-1 feed (two pages, the first with a thumbnail the server also serves), the
 * empty and broken feeds, starts the server, builds the activity and inits over the module
 * channel, whose handler records every call into sdkEvents. Per-view events come back from
 * createFeed as name and payload pairs, and server.received() shows which paths and page queries
 * were asked for. Views are reached through the engine's platform views controller by the id they
 * were created with.
 */
package com.torbedex.bridge

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.components.videofeed.FWVideoFeed
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.models.FWViewTypeId
import com.zendevia.videofeed.R
import com.zendevia.videofeed.databinding.FwVideoFeedListItemGridBinding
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

/** Video feed views that the Dart side creates, fed by the SDK server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedFromDartTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var activity: MainActivity
    /**
     * Filled by the module channel's handler set in setUp; click reports arrive here, not in a
     * view's own event list.
     */
    private val sdkEvents = mutableListOf<Pair<String, Any?>>()

    /** A thumbnail of this test's own: the SDK's image loader is process-wide and may still hold an earlier test's load. */
    private val thumbnailPath = "thumbs/v1-${System.nanoTime()}.png"

    @Before
    fun setUp() {
        writeClientAndToken(folder.root)
        File(folder.root, "feeds/channel").mkdirs()
        // Two pages, two videos then one live stream, so the next-page request in the first test
        // takes the item count from 2 to 3.
        File(folder.root, "feeds/channel/ch-1.json").writeText(
            """{"pages":[[{"id":"v1","caption":"First","duration":12.5,"thumbnail_url":"http://127.0.0.1:18731/$thumbnailPath"},{"id":"v2","caption":"Second","duration":30}],""" +
                """[{"id":"l1","caption":"Live","video_type":"live_stream","live_stream_status":"active"}]]}"""
        )
        File(folder.root, "thumbs").mkdirs()
        // A real 4 by 4 PNG, so the image loader has something it can decode into a drawable.
        File(folder.root, thumbnailPath).outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        File(folder.root, "feeds/channel/empty.json").writeText("""{"pages":[[]]}""")
        // The first page reads, but the second is a string rather than an item list, so loading it
        // fails.
        File(folder.root, "feeds/channel/broken.json").writeText("""{"pages":[[{"id":"b1","caption":"B"}],"not a page"]}""")
        server = FixedPort.sdkServer(folder.root)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sdkChannel = MethodChannel(dartSide(), FWChannelName.TorbeDexModule.rawValue)
        // Each call is recorded with its arguments and answered with success(null).
        sdkChannel.setMethodCallHandler { call, result -> sdkEvents += call.method to call.arguments; result.success(null) }
        initFromDart(sdkChannel)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun feedLoadsFromTheServerPagesOnAndReportsClicks() {
        val events = createFeed(7, mapOf("source" to "channel", "channel" to "ch-1", "mode" to "column"))
        awaitEvent(events, "videoFeedLoadFinished")
        val feed = feedView(7)
        // The feed id event comes first, ahead of the load result.
        assertEquals("videoFeedGetFeedId", events.first().first)
        assertEquals(mapOf("feedId" to feed.feedId), events.first().second)
        // take(2) keeps the check on the first page only, so it holds even if the second page has
        // already been appended.
        assertEquals(listOf("First", "Second"), feed.videoFeedView.itemTitles.take(2))
        val list = feed.videoFeedView.getChildAt(0) as RecyclerView
        // The holder is looked up each time: the next page's arrival may rebind the first item to another view.
        idleUntil { ((list.findViewHolderForAdapterPosition(0)?.itemView as? ViewGroup)?.getChildAt(0) as? ImageView)?.drawable != null }
        // The drawable came from a fetch of this test's own thumbnail path on the server.
        assertTrue(server.received().any { it.path == "/$thumbnailPath" })

        // Its last item in view, the feed asks for the next page, the server's last.
        idleUntil { feed.videoFeedView.itemTitles.size == 3 }
        // Exactly two feed requests: the first page, then the next one.
        assertEquals(listOf("/api/feed", "/api/feed"), server.received().map { it.path }.filter { it == "/api/feed" })
        // The next page asks for page 1, while a first-page request carries no page query, as the
        // refresh check shows.
        assertEquals("1", server.received().last { it.path == "/api/feed" }.query["page"])

        // Scrolling brings the live item at position 2 into view so it has a bound holder to
        // click.
        list.scrollToPosition(2)
        idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // single also checks that exactly one click was reported.
        val click = sdkEvents.single { it.first == "videoFeedClick" }.second as Map<*, *>
        val info = click["info"] as Map<*, *>
        // The click's info gives index 2 and the live item's id with the feed's source, channel
        // and id, and the raw live_stream type and active status as liveStream and live.
        assertEquals(listOf(2, "l1", "channel", "ch-1", feed.feedId, "liveStream", "live"),
            listOf("index", "id", "source", "channel", "feedId", "videoType", "liveStreamStatus").map { info[it] })
    }

    @Test
    fun missingEmptyAndBrokenFeedsAreReportedToDart() {
        val missing = createFeed(8, mapOf("source" to "channel", "channel" to "unknown"))
        val failure = awaitEvent(missing, "videoFeedLoadFinished").second as Map<*, *>
        // An unknown channel fails before any page arrives, so the action is loadingFirstPage.
        assertEquals("loadingFirstPage", failure["action"])

        // The first page loads; the second is unreadable on the server.
        val broken = createFeed(11, mapOf("source" to "channel", "channel" to "broken"))
        // Two load results: success for the first page (null payload), then the second page's
        // failure.
        idleUntil { broken.count { it.first == "videoFeedLoadFinished" } == 2 }
        assertEquals(null, broken.first { it.first == "videoFeedLoadFinished" }.second)
        // The last event is the second page's failure, marked loadingNextPage.
        assertEquals("loadingNextPage", (broken.last().second as Map<*, *>)["action"])

        val empty = createFeed(9, mapOf("source" to "channel", "channel" to "empty"))
        awaitEvent(empty, "videoFeedEmpty")
    }

    @Test
    fun feedChannelChangesConfigurationMarginAndReloads() {
        val events = createFeed(10, mapOf("source" to "channel", "channel" to "ch-1"))
        awaitEvent(events, "videoFeedLoadFinished")
        val feed = feedView(10)
        val channel = MethodChannel(dartSide(), "fw.fondor.channel/video_feed_10")

        // Hides titles and colours them red; the next line lets the rebinding run before position
        // 0's holder is read.
        channel.invokeMethod("setVideoFeedConfiguration", mapOf("showTitle" to false, "titleColor" to "#FF0000"), reply {})
        idleUntil { true }
        val list = feed.videoFeedView.getChildAt(0) as RecyclerView
        // The title text is the item view's second child.
        val title = (list.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(1) as TextView
        assertEquals(View.GONE, title.visibility)
        // "#FF0000" becomes the opaque ARGB int 0xFFFF0000.
        assertEquals(0xFFFF0000.toInt(), title.currentTextColor)

        channel.invokeMethod("setVideoPlayerConfiguration", mapOf("playerStyle" to "fit"), reply {})
        // The player configuration is read straight from the props model, without idling.
        assertEquals("fit", feed.videoFeedPropsModel.videoPlayerConfiguration?.playerStyle?.rawValue)

        channel.invokeMethod("setMarginRight", 16.0, reply {})
        val density = activity.resources.displayMetrics.density
        // The margin arrives in dp and is stored in pixels: 16 at density 1.0 gives 16, at 2.0
        // gives 32.
        assertEquals((16 * density).toInt(), feed.videoFeedLayoutParams.rightMargin)

        // The count before the refresh is the index of the refresh's own feed request in the list
        // of feed requests.
        val before = server.received().count { it.path == "/api/feed" }
        channel.invokeMethod("refresh", null, reply {})
        idleUntil { server.received().count { it.path == "/api/feed" } > before }
        // The refresh asks for the first page again (a next page may follow once it is shown).
        assertEquals(null, server.received().filter { it.path == "/api/feed" }[before].query["page"])
    }

    @Test
    fun gridFeedFromThePropsShowsAdAndLiveBadges() {
        // Written before the feed is created, so the server has it to serve.
        File(folder.root, "feeds/channel/mixed.json").writeText(
            """{"pages":[[{"id":"a1","caption":"Ad","video_type":"ad"},{"id":"l2","caption":"Live","video_type":"live_stream","live_stream_status":"active"},{"id":"v3","caption":"Video"}]]}"""
        )
        // Grid mode with three columns, taken from the props' videoFeedConfiguration.
        val events = createFeed(12, mapOf("source" to "channel", "channel" to "mixed", "mode" to "grid", "videoFeedConfiguration" to mapOf("gridColumnCount" to 3)))
        awaitEvent(events, "videoFeedLoadFinished")
        val list = feedView(12).videoFeedView.getChildAt(0) as RecyclerView
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        val cells = (0..2).map { FwVideoFeedListItemGridBinding.bind(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        // Only the ad item shows its ad badge and only the live item shows its live badge; the
        // plain video shows neither.
        assertEquals(listOf(true, false, false), cells.map { it.adBadge.getChildAt(0).isVisible })
        assertEquals(listOf(false, true, false), cells.map { it.liveBadge.findViewById<View>(R.id.fw_player_common__live)!!.isVisible })
    }

    private fun createFeed(id: Int, params: Map<String, Any?>) =
        activity.createFromDart(FWViewTypeId.FireworkVideoFeed.rawValue, "video_feed", id, params)

    /**
     * Finds the view registered under this id by the Dart-side creation.
     */
    private fun feedView(id: Int) = activity.flutterEngine!!.platformViewsController.getPlatformViewById(id).view as FWVideoFeed

    private fun dartSide() = activity.flutterEngine!!.dartExecutor.dartSide
}
