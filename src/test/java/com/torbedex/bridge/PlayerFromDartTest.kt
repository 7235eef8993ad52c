/*
 * Robolectric tests that open the SDK's full-screen player from a video feed platform view. They
 * check its playback, navigation, live pages, tracking and shopping sheet, and what reaches Dart.
 * setUp writes a client list and a token into a temporary folder, starts the SDK server on it and
 * builds MainActivity; it also records every call the SDK module channel sends to Dart in
 * sdkEvents and sends init. openPlayer writes a channel feed file, creates feed view 21, waits for
 * it to load, clicks an item and builds the PlayerActivity from the intent that click started.
 * Playback, network and fragment work finish asynchronously, so the tests poll with idleUntil, and
 * each test stops its server afterwards.
 */
package com.torbedex.bridge

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendevia.livestream.LivestreamSdk
import com.zendevia.player.pager.livestreamplayer.live.LiveFragment
import com.zendevia.player.pager.livestreamplayer.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.trailer.TrailerFragment
import com.google.android.exoplayer2.PlaybackException
import androidx.recyclerview.widget.RecyclerView
import com.torbedex.bridge.components.videofeed.FWVideoFeed
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.models.FWViewTypeId
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.player.pager.PlayerPagerFragment
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformViewsController
import java.nio.ByteBuffer
import java.nio.ByteOrder
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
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
import java.time.Duration

/** The full-screen player as the Dart side reaches it: its events on the SDK channel. */
@RunWith(RobolectricTestRunner::class)
class PlayerFromDartTest {
    /**
     * A fresh folder for each test; files the tests write under it later, such as media and feeds,
     * are requested from the server by matching paths.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var activity: MainActivity
    private lateinit var sdkChannel: MethodChannel
    /**
     * Filled by the SDK channel's handler set in setUp; each test instance has its own list.
     */
    private val sdkEvents = mutableListOf<Pair<String, Any?>>()

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        // Unlike writeClientAndToken, this token has no refresh token and only the access token's
        // 3600-second expiry.
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"token-1","expires_in":3600}""")
        server = FixedPort.sdkServer(folder.root)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        sdkChannel = MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
        // Set before init, so any call the SDK makes to Dart during init is recorded too; each
        // call is answered with success(null).
        sdkChannel.setMethodCallHandler { call, result -> sdkEvents += call.method to call.arguments; result.success(null) }
        val started = call("init", null) as Map<*, *>
        // A fresh start and an init already done earlier in the same process both count.
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aFeedItemOpensThePlayerOnItsVideoWhichPlaysPausesGoesOnAndBackAndCloses() {
        File(folder.root, "media").mkdirs()
        listOf("v1", "v2", "v3").forEach { wav(File(folder.root, "media/$it.wav")) }
        // Builds a feed item whose playback URL points at the media file written above; its
        // duration of 2 matches the files' two seconds.
        val item = { id: String -> """{"id":"$id","caption":"Video $id","duration":2,"playback_url":"http://127.0.0.1:18731/media/$id.wav"}""" }
        // Two feed pages, the first holding v1 and v2 and the second v3; position 1 in the list is
        // v2.
        val player = openPlayer("""{"pages":[[${item("v1")},${item("v2")}],[${item("v3")}]]}""", 1)
        // The click went to Dart and opens the player on the second video.
        assertEquals("v2", ((sdkEvents.single { it.first == "videoFeedClick" }.second as Map<*, *>)["info"] as Map<*, *>)["id"])
        val pager = { player.supportFragmentManager.fragments.filterIsInstance<PlayerPagerFragment>().single() }
        // The pager is looked up again on each check, and the v2 page must have a view and ask its
        // player to play.
        idleUntil { pager().view != null && page(pager(), "v2")?.playing() == true }
        val v2 = page(pager(), "v2")!!

        // Paused and started again through the player's shared view model (as PiP and the story block do).
        val shared = player.scope.provide(createKey("", PlayerSharedViewModel::class.java), ParametersHolder())!!
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnPausePlayer)
        idleUntil { !v2.playing() }
        shared.onEvent(PlayerSharedViewModel.UiEvent.OnStartPlayer)
        idleUntil { v2.playing() }

        // The next arrow goes on to the third video (the feed's second page), which plays.
        v2.binding.previousNextVideoLayout.imgArrowNextVideo.performClick()
        idleUntil { page(pager(), "v3")?.playing() == true }
        // v3 is only on the feed's second page, so reaching it needs a feed request whose query
        // has page=1.
        assertTrue(server.received().any { it.path == "/api/feed" && it.query["page"] == "1" })

        // The previous arrow goes back to the second video, which plays again.
        page(pager(), "v3")!!.binding.previousNextVideoLayout.imgArrowPrevVideo.performClick()
        idleUntil { page(pager(), "v2")?.playing() == true }

        // Close ends the player.
        page(pager(), "v2")!!.binding.titleBar.close.findViewById<View>(com.zendevia.player.common.Resources2.id.img_close)!!.performClick()
        idleUntil { player.isFinishing }
    }

    @Test
    fun aLiveItemOpensTheLivePageWhichJoinsAndPlaysAndTheReplayNextPlaysItsRecording() {
        // A live stream server whose channel members the test can count; it is stopped at the end
        // of the test.
        val phoenix = LivestreamSdk.phoenixServer()
        // Each live item carries a stream URL and a replay_url for its recording.
        val item = { id: String, status: String -> """{"id":"$id","video_type":"live_stream","live_stream_status":"$status","playback_url":"https://live.example/$id.m3u8","replay_url":"https://cdn.example/$id.mp4"}""" }
        // One feed page holding an active live item and then a replay item; position 0 opens the
        // live one.
        val player = openPlayer("""{"pages":[[${item("ls-live", "active")},${item("ls-1", "replay")}]]}""", 0)
        val pages = { player.supportFragmentManager.fragments.filterIsInstance<PlayerPagerFragment>().single().childFragmentManager.fragments }
        // The live item's page joins the stream's channel and puts the stream's player in its scene.
        idleUntil { phoenix.memberCount("live_stream:ls-live") == 1 }
        val live = pages().filterIsInstance<LiveFragment>().single().requireView()
        // Waits for the scene to hold exactly one child view.
        idleUntil { live.findViewById<ViewGroup>(com.zendevia.player.pager.livestreamplayer.R.id.scene)!!.childCount == 1 }

        // Its next arrow shows the replay's page, which plays the recording.
        live.findViewById<View>(com.zendevia.player.common.Resources2.id.img_arrow_next_video)!!.performClick()
        // The replay page may appear before its player exists, so the whole chain is null-safe
        // until it plays.
        idleUntil { pages().filterIsInstance<ReplayFragment>().singleOrNull()?.videoPlayerView?.exoPlayerView?.player?.playWhenReady == true }
        val replay = pages().filterIsInstance<ReplayFragment>().single().videoPlayerView.exoPlayerView.player!!
        // The replay plays the item's replay_url, not its playback_url.
        assertEquals("https://cdn.example/ls-1.mp4", replay.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The pages leave the channel, so none rejoins it on a later test's server.
        player.supportFragmentManager.run { beginTransaction().remove(fragments.filterIsInstance<PlayerPagerFragment>().single()).commitNow() }
        phoenix.stop(1000)
    }

    @Test
    fun aLiveItemInViewCallsTheVastTrackersOfItsServedTrackingEvents() {
        val phoenix = LivestreamSdk.phoenixServer()
        val tracker = { event: String -> "http://127.0.0.1:18731/vast/$event" }
        File(folder.root, "api/videos/ls-v").mkdirs()
        // The video's tracking events file is VAST XML whose impression and creativeView trackers
        // point back at the local server, so hits on them show in received().
        File(folder.root, "api/videos/ls-v/events").writeText("""<VAST version="3.0"><Ad><InLine>
            <Impression><![CDATA[${tracker("impression")}]]></Impression><Creatives><Creative><Linear><TrackingEvents>
            <Tracking event="creativeView">${tracker("creativeView")}</Tracking></TrackingEvents></Linear></Creative></Creatives>
            </InLine></Ad></VAST>""")
        val player = openPlayer("""{"pages":[[{"id":"ls-v","video_type":"live_stream","live_stream_status":"active","playback_url":"https://live.example/ls-v.m3u8","replay_url":"https://cdn.example/ls-v.mp4"}]]}""", 0)
        // The page in view reports its impression: the tracker's VAST model comes from the video's tracking events.
        idleUntil { server.received().map { it.path }.containsAll(listOf("/vast/impression", "/vast/creativeView")) }
        // The query of the first request for the video's tracking events.
        val config = server.received().first { it.path == "/api/videos/ls-v/events" }.query
        // oauth_app_uid is the client id written to clients.txt in setUp.
        assertEquals(listOf("vast", "ls-v", "shop-app-client"), listOf("format", "video_id", "oauth_app_uid").map { config[it] })
        player.supportFragmentManager.run { beginTransaction().remove(fragments.filterIsInstance<PlayerPagerFragment>().single()).commitNow() }
        phoenix.stop(1000)
    }

    @Test
    fun aLiveStreamsHlsTrailerIsPreparedAndItsFailedLoadEndsAsThePlayersError() {
        // No m3u8 file is written under media and the item has no replay_url, so the trailer's
        // playlist request fails.
        val player = openPlayer("""{"pages":[[{"id":"ls-2","video_type":"live_stream","live_stream_status":"active",
            "playback_url":"http://127.0.0.1:18731/media/ls-2.m3u8"}]]}""", 0)
        val trailer = { player.supportFragmentManager.fragments.filterIsInstance<PlayerPagerFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<TrailerFragment>().singleOrNull()?.videoPlayerView?.exoPlayerView?.player }
        // Waits until the trailer page's player records an error; the lookup gives null while the
        // page or its player is missing.
        idleUntil { trailer()?.playerError != null }
        // The playlist was asked for; the server's 404 is the player's error.
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, trailer()!!.playerError!!.errorCode)
        assertTrue(server.received().any { it.path == "/media/ls-2.m3u8" })
    }

    @Test
    fun aVideosProductCardOpensItsDetailsWhoseCtaClickGoesToDartAndDartsAnswerSetsTheButton() {
        // Calls the shopping module sends to Dart, with their arguments cast to maps.
        val toDart = mutableListOf<Pair<String, Map<*, *>>>()
        val shop = MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, FWChannelName.FireworkShoppingModule.rawValue)
        shop.setMethodCallHandler { call, result -> toDart += call.method to call.arguments as Map<*, *>; result.success(null) }
        shop.invokeMethod("init", null)
        File(folder.root, "media").mkdirs()
        wav(File(folder.root, "media/v1.wav"))
        // Each unit's Size option equals its id, so the sizes are S and M, priced 10 and 12.
        val unit = { id: String, price: Int -> """{"id":"$id","price":$price,"url":"https://shop/$id","options":{"Size":"$id"}}""" }
        val player = openPlayer("""{"pages":[[{"id":"v1","playback_url":"http://127.0.0.1:18731/media/v1.wav","products":[
            {"id":"p1","name":"Shirt","currency":"EUR","units":[${unit("S", 10)},${unit("M", 12)}]}]}]]}""", 0)
        val pager = player.supportFragmentManager.fragments.filterIsInstance<PlayerPagerFragment>().single()
        idleUntil { page(pager, "v1") != null }
        val page = page(pager, "v1")!!

        // The product's card shows; a tap opens the sheet on its details, its first size chosen.
        val card = (page.productCardsView.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("Shirt", card.text.toString())
        card.performClick()
        idleUntil { page.shoppingOverlay.shownText("Shirt") != null }
        // Its name is the product's link: the click goes to Dart.
        page.shoppingOverlay.shownText("Shirt")!!.performClick()
        // The url is unit S's, the size chosen first.
        idleUntil { toDart.any { it.first == "productClick" && it.second["url"] == "https://shop/S" } }

        // The CTA click goes to Dart with the product and unit; Dart's answer ends the button's loading.
        val button = page.shoppingOverlay.findViewById<TextView>(com.zendevia.shopping.R.id.button)!!
        button.performClick()
        idleUntil { toDart.any { it.first == "ctaButtonClick" } }
        val click = toDart.single { it.first == "ctaButtonClick" }.second
        assertEquals(listOf("p1", "S", "https://shop/S"), listOf(click["productId"], click["unitId"], click["url"]))
        // The callbackId from the click ties the loader and the completion to that click: the
        // loader disables the button and the success answer enables it again.
        shop.invokeMethod("showShoppingCTALoader", mapOf("callbackId" to click["callbackId"]))
        idleUntil { !button.isEnabled }
        shop.invokeMethod("completeShoppingCTAHandlingProcess", mapOf("callbackId" to click["callbackId"], "res" to "success"))
        idleUntil { button.isEnabled }
        // The cart icon's click goes to Dart too (once the sheet takes clicks again, 700 ms after the last).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        page.shoppingOverlay.findViewById<View>(com.zendevia.shopping.R.id.iv_shopping_cart)!!.performClick()
        idleUntil { toDart.any { it.first == "clickCartIcon" } }
    }

    /**
     * Depth-first search, in child order, for a TextView whose text starts with start and that is
     * shown, meaning it and its ancestors are visible and attached; gives null when none matches.
     */
    private fun View.shownText(start: String): TextView? = when (this) {
        is TextView -> takeIf { text.startsWith(start) && isShown }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(start) }
        else -> null
    }

    /** Opens the player from a channel feed of [pages] (the stand-in's feed file) by a click on its item at [position]. */
    private fun openPlayer(pages: String, position: Int): PlayerActivity {
        // The file's path follows the source and channel given to the feed view below.
        File(folder.root, "feeds/channel").mkdirs()
        File(folder.root, "feeds/channel/ch-1.json").writeText(pages)
        // Feed view 21 loops each video when it completes.
        val feedEvents = createFeed(21, mapOf("source" to "channel", "channel" to "ch-1", "videoPlayerConfiguration" to mapOf("videoCompleteAction" to "loop")))
        idleUntil { feedEvents.any { it.first == "videoFeedLoadFinished" } }
        val feed = activity.flutterEngine!!.platformViewsController.getPlatformViewById(21).view as FWVideoFeed
        val list = feed.videoFeedView.getChildAt(0) as RecyclerView
        // Waits until the list has bound a holder at position, since the click needs its item
        // view.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Robolectric only records the started activity, so the player is built by hand from that
        // same intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    /** Playing as far as the page asked its player (under Robolectric a streamed file may not reach playing). */
    private fun VideoPlayerFragment.playing() = videoPlayerView.exoPlayerView.player?.playWhenReady == true

    /**
     * Only pages whose view exists count, so a page whose view was destroyed is skipped; gives
     * null when no page of that video is found.
     */
    private fun page(pager: PlayerPagerFragment, videoId: String): VideoPlayerFragment? =
        pager.childFragmentManager.fragments.filterIsInstance<VideoPlayerFragment>()
            .firstOrNull { it.arguments?.getString("VIDEO_ID_ARG") == videoId && it.view != null }

    /**
     * Like createFromDart, but create's reply is not checked, since no result callback is passed.
     */
    private fun createFeed(id: Int, params: Map<String, Any?>): MutableList<Pair<String, Any?>> {
        val events = mutableListOf<Pair<String, Any?>>()
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, "fw.fondor.channel/video_feed_$id")
            .setMethodCallHandler { call, result -> events += call.method to call.arguments; result.success(null) }
        val encoded = StandardMessageCodec.INSTANCE.encodeMessage(params)
        val bytes = ByteArray(encoded.position()).also { encoded.rewind(); encoded.get(it) }
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, PlatformViewsController.CHANNEL).invokeMethod(
            "create", mapOf("id" to id, "viewType" to FWViewTypeId.FireworkVideoFeed.rawValue, "params" to bytes), null
        )
        return events
    }

    /** A mono 16-bit PCM WAV file of two seconds' silence: it plays without a decoder. */
    private fun wav(file: File) {
        val rate = 8000
        // 8000 samples per second at 2 bytes each for 2 seconds gives 32,000 data bytes.
        val data = rate * 2 * 2
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is 36 + 32,000 = 32,036, the file length minus the 8 bytes before it;
            // a 16-byte fmt chunk follows.
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            // Format 1 (PCM), 1 channel, sample rate 8000, byte rate 16,000, block align 2 and 16
            // bits per sample, all little-endian.
            putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }
        // The zero samples after the 44-byte header are silence.
        file.writeBytes(header.array() + ByteArray(data))
    }

    @Test
    fun playerEventsReachDartOnlyWhileEnabled() {
        // Events are reported straight to the global DI scope's reporter rather than produced by
        // playback.
        val reporter = GlobalDiScope.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder())!!
        val video = VideoInfo(
            id = "v1", caption = "First", duration = 12.5, badge = null, playerHeight = null, playerWidth = null,
            hasCta = false, isAd = false, hashtags = emptyList(), feedType = "channel", channelId = "ch-1",
            playlistId = null, feedId = "feed-1", videoType = VideoType.ShortVideo,
        )
        // Enabled first; otherwise the event below would stay in the SDK.
        call("setVideoPlaybackEventEnabled", true)
        reporter.report(PlayerLifecycleAnalyticsEvent.OnFirstQuartile(video, 25.0))
        idleUntil { sdkEvents.any { it.first == "videoPlayback" } }
        val event = sdkEvents.single { it.first == "videoPlayback" }.second as Map<*, *>
        val info = event["info"] as Map<*, *>
        assertEquals("firstQuartile", event["eventName"])
        // VideoType.ShortVideo reaches Dart as "video", and progress is the 25.0 the event
        // carried.
        assertEquals(listOf("v1", 12.5, "feed-1", "video", 25.0), listOf("videoId", "duration", "feedId", "videoType", "progress").map { info[it] })

        // Turned off, the events stay in the SDK.
        call("setVideoPlaybackEventEnabled", false)
        reporter.report(PlayerLifecycleAnalyticsEvent.OnEnded(video, 100.0))
        // 200 ms of looper time lets any forward run before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, sdkEvents.count { it.first == "videoPlayback" })
    }

    private fun call(method: String, arguments: Any?): Any? {
        var reply: Any? = null
        // A separate flag, since a success with null is a valid reply; idleUntil waits for it for
        // up to 30 seconds.
        var replied = false
        sdkChannel.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result; replied = true }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = throw AssertionError(errorCode)
            override fun notImplemented() = throw AssertionError("not implemented: $method")
        })
        idleUntil { replied }
        return reply
    }
}
