/*
 * Drives the host app as Robolectric runs it. MainActivity is set up, the SDK is called over a
 * Flutter MethodChannel as the Dart side would call it, and results are read from the requests
 * SdkServer records. SdkServer is built on a temporary folder that the tests fill with files
 * before acting. Methods run in name order (a_, b_, c_). setUp calls init each time and accepts
 * the error reporting an SDK already started by an earlier method.
 */
package com.zendevia.datatracking

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.analyticsevents.cta.CtaButtonClickAnalyticsEvent
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.bus.FwAnalyticCallable
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.featuretoggle.Toggle
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.featuretoggle.internal.DefaultToggleHub
import com.zendevia.featuretoggle.internal.RemoteToggleRepository
import com.zendevia.featuretoggle.internal.ResourceToggleRepository
import com.zendevia.featuretoggle.internal.StorageToggleRepository
import com.zendevia.featuretoggle.internal.ToggleLogger
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File
import java.security.MessageDigest
import java.time.Duration

/**
 * The SDK's event tracker from the app's side: the Dart side starts the SDK, the app goes to the
 * background and back, and the session events reach the pixel server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the SDK's start-up state and the tracking level are process-wide.
@Config(instrumentedPackages = ["com.zendevia.datatracking.internal"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TrackingFromDartTest {
    /**
     * Its root is handed to SdkServer in setUp; the files written under it shape that server's
     * answers.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var dart: MethodChannel

    @Before
    fun setUp() {
        // This client id comes back as the oauth_app_uid parameter of the pixel and feature-flag
        // requests.
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        // The token's access_token and user_id reappear in the pause pixel: as the Bearer
        // authorization, and as _user_id and _visitor_id.
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"token-1","expires_in":3600,"user_id":"visitor-1"}""")
        server = SdkServer(folder.root)
        // The stand-in's port is fixed (the manifest names it): wait while another run on this machine holds it.
        FixedPort.retryBind(180_000) { server.start() }
        // The system starts the app's providers, among them the process lifecycle's.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.samsung.ecomm.global.shop_app.lifecycle-process")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Sending through the executor's Dart-side messenger reaches the platform handlers of this
        // channel name, so the test plays the Dart caller.
        dart = MethodChannel(controller.get().flutterEngine.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
        val started = call("init", mapOf("userId" to "user-7")) as Map<*, *>
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun a_sessionEventsReachThePixelServerWithAHashOfTheirParametersAndEssentialOnlyKeepsOnlyThePurchase() {
        // Level "all" lets the session pixels of the first background-and-return through.
        call("setDataTrackingLevel", "all")
        toBackgroundAndBack()

        val pause = awaitRequest("/pixel/dx/session:session_pause")
        val resume = awaitRequest("/pixel/dx/session:session_resume")
        assertEquals(pause.query["session_id"], resume.query["session_id"])
        assertEquals(listOf("shop-app-client", "visitor-1", "visitor-1", "Bearer token-1"),
            listOf(pause.query["oauth_app_uid"], pause.query["_user_id"], pause.query["_visitor_id"], pause.authorization))
        // The hash covers every other parameter, in order, as key=value joined with "&".
        val hashed = pause.query.filterKeys { it != "hash" }.entries.joinToString("&") { "${it.key}=${it.value}" }
        assertEquals(sha256(hashed), pause.query["hash"])

        call("setDataTrackingLevel", "essentialOnly")
        toBackgroundAndBack()
        call("trackPurchase", mapOf("orderId" to "order-9", "value" to 3.0, "additionalInfo" to mapOf("country" to "FR")))
        // In this query, the value 3.0 is sent as "3.0", the absent currency as "", and country
        // comes from additionalInfo.
        val purchase = awaitRequest("/pixel/dx/user:purchase")
        // Additional info overrides the fixed field of the same name; absent ones are sent empty.
        assertEquals(listOf("order-9", "3.0", "", "FR"), listOf("order_id", "value", "currency", "country").map { purchase.query[it] })
        // Only the two session pixels of the first round are counted, so essentialOnly dropped the
        // second pause and resume while the purchase still went out.
        assertEquals(2, server.received().count { it.path.startsWith("/pixel/dx/session:") })
    }

    @Test
    fun b_analyticsEventsReachTheHostAppsSubscriberOnTheBus() {
        val subscriber = CtaClicks()
        // The subscriber is registered on the global bus. The reporter fetched next delivers to
        // that bus, calling the subscriber's annotated methods.
        GlobalDiScope.provide(createKey("", FwReadOnlyBus::class.java), ParametersHolder())!!.register(subscriber)
        val reporter = GlobalDiScope.provide(createKey("", HostAppAnalyticsReporter::class.java), ParametersHolder())!!
        val click = CtaButtonClickAnalyticsEvent("Shop now", "https://shop/p1", videoInfo())
        reporter.report(click)
        // The assertion follows at once, without waiting, so delivery must be complete when report
        // returns.
        reporter.report(PlayerLifecycleAnalyticsEvent.OnImpression(videoInfo()))
        // The subscriber's method takes CTA clicks only.
        assertEquals(listOf<AnalyticsEvent>(click), subscriber.received)
    }

    /** A host app's subscriber. */
    class CtaClicks {
        val received = mutableListOf<AnalyticsEvent>()

        @FwAnalyticCallable
        fun onCtaClick(event: CtaButtonClickAnalyticsEvent) { received.add(event) }
    }

    @Test
    fun c_featureTogglesComeFromTheServerThenFromWhatWasSavedThenFromTheBuiltInDefaults() = runBlocking {
        File(folder.root, "api").mkdirs()
        // "chat" holds a string, not a boolean, and comes out as false.
        File(folder.root, "api/feature_flags").writeText("""{"new_player":true,"chat":"no"}""")
        val hub = GlobalDiScope.provide(createKey("", ToggleHub::class.java), ParametersHolder())!!
        hub.init()
        assertEquals(setOf(Toggle("new_player", true), Toggle("chat", false)), hub.getAllFlags())
        // A flag the server never named reads as false.
        assertTrue(hub.getFlag("new_player") && !hub.getFlag("unknown"))
        assertEquals("shop-app-client", server.received().last { it.path == "/api/feature_flags" }.query["oauth_app_uid"])

        // The server has none now: the flags saved from its last answer are used.
        File(folder.root, "api/feature_flags").delete()
        // The hubs built below share this storage, so they see what the first hub saved.
        val storage = GlobalDiScope.provide(createKey("", KeyValueStorage::class.java), ParametersHolder())!!
        val context = RuntimeEnvironment.getApplication()
        val http = GlobalDiScope.provide(createKey("", HttpClient::class.java), ParametersHolder())!!
        val local = StorageToggleRepository(storage, ToggleLogger())
        // Each call builds a fresh hub from the built-in, saved and remote repositories, with the
        // client id the server was given in setUp.
        fun newHub() = DefaultToggleHub(ResourceToggleRepository(context), local, RemoteToggleRepository(http, "shop-app-client"))
        assertEquals(hub.getAllFlags(), newHub().apply { init() }.getAllFlags())

        // Unreadable saved flags are cleared, and the built-in defaults (none) are used and saved.
        storage.setValue(StorageToggleRepository.FEATURE_TOGGLES_PREF_KEY, "not json")
        assertEquals(emptySet<Toggle>(), newHub().apply { init() }.getAllFlags())
        // The unreadable value is replaced by the defaults, written as an empty JSON array.
        assertEquals("[]", storage.getString(StorageToggleRepository.FEATURE_TOGGLES_PREF_KEY))
    }

    private fun videoInfo() = VideoInfo("v1", "A video", 12.0, null, null, null, true, false, emptyList(), "discover",
        null, null, "feed-1", VideoType.ShortVideo)

    /**
     * Pauses and stops the activity, lets the main looper run one second so the process lifecycle
     * reports the background, then starts and resumes the activity and runs what that queued.
     */
    private fun toBackgroundAndBack() {
        controller.pause().stop()
        // The process lifecycle reports the stop after its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The reply is read as soon as invokeMethod returns. A handler that answers later leaves "no
     * reply", and an error comes back as an "error <code>" string, so the Map cast in setUp fails
     * in either case.
     */
    private fun call(method: String, arguments: Any?): Any? {
        var reply: Any? = "no reply"
        dart.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "not implemented" }
        })
        return reply
    }

    /**
     * Polls every 50 ms for up to 10 s and returns the first request with exactly that path. The
     * failure message lists every path received.
     */
    private fun awaitRequest(path: String): SdkServer.Request {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            server.received().firstOrNull { it.path == path }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$path not received; got ${server.received().map { it.path }}")
    }

    /**
     * Hashes the text's UTF-8 bytes and writes each byte as two lower-case hex digits, 64
     * characters in all.
     */
    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
