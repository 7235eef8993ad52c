package com.torbedex.bridge

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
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
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var activity: MainActivity
    private lateinit var sdkChannel: MethodChannel
    private val sdkEvents = mutableListOf<Pair<String, Any?>>()

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"token-1","expires_in":3600}""")
        server = FixedPort.sdkServer(folder.root)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        sdkChannel = MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
        sdkChannel.setMethodCallHandler { call, result -> sdkEvents += call.method to call.arguments; result.success(null) }
        val started = call("init", null) as Map<*, *>
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun playerEventsReachDartOnlyWhileEnabled() {
        val reporter = GlobalDiScope.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder())!!
        val video = VideoInfo(
            id = "v1", caption = "First", duration = 12.5, badge = null, playerHeight = null, playerWidth = null,
            hasCta = false, isAd = false, hashtags = emptyList(), feedType = "channel", channelId = "ch-1",
            playlistId = null, feedId = "feed-1", videoType = VideoType.ShortVideo,
        )
        call("setVideoPlaybackEventEnabled", true)
        reporter.report(PlayerLifecycleAnalyticsEvent.OnFirstQuartile(video, 25.0))
        idleUntil { sdkEvents.any { it.first == "videoPlayback" } }
        val event = sdkEvents.single { it.first == "videoPlayback" }.second as Map<*, *>
        val info = event["info"] as Map<*, *>
        assertEquals("firstQuartile", event["eventName"])
        assertEquals(listOf("v1", 12.5, "feed-1", "video", 25.0), listOf("videoId", "duration", "feedId", "videoType", "progress").map { info[it] })

        // Turned off, the events stay in the SDK.
        call("setVideoPlaybackEventEnabled", false)
        reporter.report(PlayerLifecycleAnalyticsEvent.OnEnded(video, 100.0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, sdkEvents.count { it.first == "videoPlayback" })
    }

    private fun call(method: String, arguments: Any?): Any? {
        var reply: Any? = null
        var replied = false
        sdkChannel.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result; replied = true }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = throw AssertionError(errorCode)
            override fun notImplemented() = throw AssertionError("not implemented: $method")
        })
        idleUntil { replied }
        return reply
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        throw AssertionError("timed out")
    }
}
