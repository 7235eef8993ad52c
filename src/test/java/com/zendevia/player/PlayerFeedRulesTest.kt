/*
 * Checks how PlayerFeedElementRepositoryImpl, built on a FeedRepositoryImpl for a channel, loads
 * and edits the full-screen player's element list. It also checks how feed JSON becomes Video and
 * Livestream elements. Setup writes two channel feeds under feeds/channel for the stub server to
 * serve, then starts the SDK from the Dart side as the other player tests do. The ch-1 feed has
 * two pages; the ads feed has one page of detailed items. Both tests take the HttpClient from
 * GlobalDiScope, so requests go through the SDK's own client and its configured token.
 */
package com.zendevia.player

import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.Interaction
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.Video
import com.zendevia.common.video.Badge
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.feed.internal.FeedRepositoryImpl
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.PlayerFeedElementRepositoryResult
import com.zendevia.player.pager.internal.repository.PlayerFeedElementRepositoryImpl
import io.flutter.plugin.common.MethodChannel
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File

/** The full-screen player's elements: the embed's feed from the server, page by page. */
@RunWith(RobolectricTestRunner::class)
class PlayerFeedRulesTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        // This token has only an access token and an expiry; refresh fields are absent.
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"token-1","expires_in":3600}""")
        File(folder.root, "feeds/channel").mkdirs()
        // Page 0 holds v1 and the ad v2, and page 1 holds the live stream l1. Index 2 can
        // therefore only be reached after a second request.
        File(folder.root, "feeds/channel/ch-1.json").writeText(
            """{"pages":[[{"id":"v1","caption":"First","playback_url":"http://127.0.0.1:18731/v1.wav"},{"id":"v2","caption":"Second","video_type":"ad"}],""" +
                """[{"id":"l1","caption":"Live","video_type":"live_stream","live_stream_status":"active"}]]}"""
        )
        // a1 has two posters in different formats, a call to action, one product, and two
        // interactions of different types. l9 names its provider.
        File(folder.root, "feeds/channel/ads.json").writeText(
            """{"pages":[[{"id":"a1","caption":"Ad","video_type":"ad","playback_url":"http://127.0.0.1:18731/a1.wav","thumbnail_url":"t.png",""" +
                """"video_posters":[{"id":"p1","format":"webp","url":"p1.webp"},{"id":"p2","format":"jpg","url":"p2.jpg"}],"share_url":"https://s/a1",""" +
                """"action_type":"shop_now","action_url":"https://shop/a1","products":[{"id":"pr1","name":"Bag"}],""" +
                """"interactions":[{"id":"i1","interaction_type":"poll","prompt":"Which?","options":[{"text":"A"},{"text":"B"}]},{"id":"i2","interaction_type":"quiz"}]},""" +
                """{"id":"l9","caption":"Live","video_type":"live_stream","provider":"YouTube"}]]}"""
        )
        server = FixedPort.sdkServer(folder.root)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var started: Any? = null
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
            .invokeMethod("init", null, object : MethodChannel.Result {
                override fun success(result: Any?) { started = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            })
        assertTrue((started as Map<*, *>).let { it["success"] == true || it["reason"] == "AlreadyInitializedError" })
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a fresh repository stack for the named channel on the SDK's HTTP client, so nothing
     * loaded carries over between calls.
     */
    private fun repository(channel: String): PlayerFeedElementRepositoryImpl {
        val client = GlobalDiScope.provide(createKey("", HttpClient::class.java), ParametersHolder())!!
        return PlayerFeedElementRepositoryImpl(FeedRepositoryImpl(FeedResource.Channel(channel), client))
    }

    @Test
    fun pagesLoadUpToTheChosenElementAndFailedOnesAreDropped() = runBlocking {
        val elements = repository("ch-1")
        // The third element is on the second page: both pages load, and it plays.
        assertEquals(PlayerFeedElementRepositoryResult.Success, elements.loadFirstFeedElements(2))
        // Feed requests arrive in order. A request without a page query counts as page 0, so the
        // first request may leave it out.
        assertEquals(listOf("0", "1"), server.received().filter { it.path == "/api/feed" }.map { it.query["page"] ?: "0" })
        val live = elements.playingFeedElement as Livestream
        // The status comes from live_stream_status. The caption is read through the livestream's
        // trailer.
        assertEquals(listOf("l1", LivestreamStatus.ACTIVE, "Live"), listOf(live.id, live.status, live.trailer.caption))
        // The feed has no more pages: the last element has no next.
        assertFalse(elements.hasNext())
        // hasPrev is true because the playing element, at index 2, has elements before it.
        assertTrue(elements.hasPrev())

        // Removing v2 takes it out of the flow and leaves the remaining elements in order.
        elements.removeFeedElement("v2")
        assertEquals(listOf("v1", "l1"), elements.feedElementsFlow.value.map { it.id })

        // A feed the server does not have fails the first load.
        assertEquals(PlayerFeedElementRepositoryResult.Error, repository("unknown").loadFirstFeedElements(0))
    }

    @Test
    fun adAndLiveItemsAreReadWithTheirDetails() = runBlocking {
        val client = GlobalDiScope.provide(createKey("", HttpClient::class.java), ParametersHolder())!!
        val feed = FeedRepositoryImpl(FeedResource.Channel("ads"), client)
        // Loads the ads feed's single page into feedElements.
        feed.getFeedElements()
        val ad = feed.feedElements.value[0] as Video
        // The badge comes from video_type ad. Of the two posters, the jpg one, p2, is the one
        // chosen.
        assertEquals(listOf<Any?>(Badge.AD, "p2", "p2.jpg", "https://s/a1", "shop_now", "https://shop/a1", listOf("pr1")),
            listOf(ad.badge, ad.posterId, ad.posterUrl, ad.shareUrl, ad.callToAction?.type, ad.callToAction?.url, ad.products.map { it.id }))
        // Only polls and questions are kept.
        assertEquals(LivestreamProvider.YOUTUBE, (feed.feedElements.value[1] as Livestream).providerInfo.name)
        // i2, the quiz, is absent. The poll keeps its prompt and its option texts in order.
        assertEquals(listOf(Interaction.Poll("i1", "Which?", listOf(Interaction.Poll.PollOption("A"), Interaction.Poll.PollOption("B")))), ad.interactions)
    }
}
