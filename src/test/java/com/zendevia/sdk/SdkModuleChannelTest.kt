/*
 * Starts the host activity under Robolectric and calls the SDK module channel from the Dart side
 * of its Flutter engine, checking the replies and what reaches a local SdkServer. setUp writes the
 * accepted client id and a saved OAuth token into the server's folder before the server starts.
 * Tests run in name order because SDK initialization persists across them within the process: a_
 * initializes, and b_ accepts either a fresh start or AlreadyInitializedError. call reads replies
 * synchronously, while awaitRequest polls the server for requests sent in the background.
 */
package com.zendevia.sdk

import android.content.pm.PackageManager
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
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
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.FixedPort
import stubserver.SdkServer
import java.io.File
import java.util.Locale

/** The Dart side's SDK module channel against the SDK server stand-in (init runs first: SDK state is process-wide). */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the SDK's start-up state is process-wide, and other test classes start the SDK too.
@Config(instrumentedPackages = ["com.zendevia.sdk"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SdkModuleChannelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var dart: MethodChannel

    @Before
    fun setUp() {
        // The client id that setClientId later writes into the manifest metadata matches this
        // line.
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        // The token the server hands out: b_ expects the Bearer header to carry token-1 and
        // _user_id to carry visitor-1.
        File(folder.root, "oauth/token.json").writeText(
            """{"access_token":"token-1","refresh_token":"refresh-1","expires_in":3600,""" +
                """"refresh_token_expires_in":86400,"user_id":"visitor-1"}"""
        )
        server = FixedPort.sdkServer(folder.root)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Invoking on the engine's Dart side makes calls arrive as if sent from Dart, so they
        // reach the handler registered for this channel name.
        dart = MethodChannel(activity.flutterEngine.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun a_initFromDartFailsOnEmptyClientIdThenStartsTheSdk() {
        setClientId("")
        // An empty client id fails with InitializationError and leaves the SDK uninitialized, so a
        // later init can still succeed.
        assertEquals(mapOf("success" to false, "reason" to "InitializationError"), call("init", null))
        assertTrue(!com.zendevia.common.SdkStateHolder.isSdkInitialized())

        setClientId("shop-app-client")
        assertEquals(mapOf("success" to true, "reason" to null), call("init", mapOf("userId" to "user-7")))
        // A second init, even without options, is refused instead of restarting the SDK.
        assertEquals(mapOf("success" to false, "reason" to "AlreadyInitializedError"), call("init", null))
    }

    @Test
    fun b_trackingLevelLanguageAndPurchaseReachTheServer() {
        val started = call("init", mapOf("userId" to "user-7")) as Map<*, *>
        // Either result passes: when run alone, b_ initializes the SDK itself; after a_, the SDK
        // is already up.
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
        call("changeAppLanguage", "de-DE")
        val localeProvider = GlobalDiScope.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
        assertEquals(Locale.GERMANY, localeProvider!!.locale)

        // At tracking level none the purchase must be dropped; the one-second sleep gives any send
        // time to reach the server before the level changes, so the absence check below means
        // something.
        call("setDataTrackingLevel", "none")
        call("trackPurchase", mapOf("orderId" to "order-dropped", "value" to 10.0))
        Thread.sleep(1000)
        call("setDataTrackingLevel", "essentialOnly")
        call("trackPurchase", mapOf("orderId" to "order-1", "value" to 25.5, "currencyCode" to "EUR",
            "countryCode" to "DE", "additionalInfo" to mapOf("coupon" to "SPRING")))

        val purchase = awaitRequest("/pixel/dx/user:purchase")
        assertEquals("order-1", purchase.query["order_id"])
        // Each option becomes a query parameter: value 25.5, currency EUR, country DE and the
        // additionalInfo coupon SPRING, plus the client id and the token's user_id.
        assertEquals(listOf("25.5", "EUR", "DE", "SPRING", "shop-app-client", "visitor-1"),
            listOf("value", "currency", "country", "coupon", "oauth_app_uid", "_user_id").map { purchase.query[it] })
        assertEquals("Bearer token-1", purchase.authorization)
        assertTrue(server.received().none { it.query["order_id"] == "order-dropped" })
        // The init option's user id went with the token request, and a valid token is reused.
        assertTrue(server.received().first { it.path == "/oauth/token" }.body.contains("\"host_user_id\":\"user-7\""))
        call("trackPurchase", mapOf("orderId" to "order-2"))
        awaitRequest("/pixel/dx/user:purchase") { it.query["order_id"] == "order-2" }
        // Only one token request in total: order-2 reuses the stored token, which expires in 3600
        // s.
        assertEquals(1, server.received().count { it.path == "/oauth/token" })
    }

    /**
     * Writes fw_client_id into the application's manifest metadata through the Robolectric package
     * manager shadow, then reads it back through the normal API to confirm the value is visible.
     */
    private fun setClientId(clientId: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("fw_client_id", clientId)
        assertEquals(clientId, app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("fw_client_id"))
    }

    /**
     * Returns the reply captured in the callback, so the assertions depend on the reply arriving
     * before invokeMethod returns; otherwise the "no reply" marker comes back. Errors and missing
     * methods become strings, so a failed assertion shows them.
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
     * Polls the received requests every 50 ms for up to ten seconds and returns the first one with
     * the path that also satisfies match; on timeout the error lists every path received.
     */
    private fun awaitRequest(path: String, match: (SdkServer.Request) -> Boolean = { true }): SdkServer.Request {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            server.received().firstOrNull { it.path == path && match(it) }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$path not received; got ${server.received().map { it.path }}")
    }
}
