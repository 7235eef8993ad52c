package com.zendevia.shopping

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.internal.ShoppingImpl
import io.flutter.plugin.common.MethodChannel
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.SdkServer
import java.io.File

/**
 * The SDK's shopping as the Dart side drives it through the shopping module channel: the cart
 * behaviour, the cart count and the CTA button status it sets, and the clicks that reach it.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the SDK's start-up state is process-wide.
@Config(instrumentedPackages = ["com.zendevia.shopping"])
class ShoppingFromDartTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: SdkServer
    private lateinit var activity: MainActivity
    private lateinit var shopping: ShoppingImpl
    private val toDart = mutableListOf<Pair<String, Map<*, *>>>()

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"t","expires_in":3600,"user_id":"v"}""")
        server = SdkServer(folder.root)
        // The stand-in's port is fixed (the manifest names it): wait while another run on this machine holds it.
        val deadline = System.currentTimeMillis() + 180_000
        while (true) {
            try { server.start(); break } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = call(FWChannelName.TorbeDexModule.rawValue, "init", mapOf("userId" to "u1")) as Map<*, *>
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, SHOPPING)
            .setMethodCallHandler { call, result -> toDart += call.method to call.arguments as Map<*, *>; result.success(null) }
        assertEquals(null, shop("init", null))
        shopping = TorbeDex.shopping as ShoppingImpl
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun cartBehaviourCartCountAndCtaStatusFollowTheDartSide() {
        // The cart icon is shown by default: cart clicks go back to the app.
        assertEquals(Shopping.CartBehaviour.Callback, shopping.cartBehaviour.value)
        shop("setCartIconVisible", false)
        assertEquals(Shopping.CartBehaviour.NoCart, shopping.cartBehaviour.value)
        shop("setCartItemCount", 4)
        assertEquals(4, shopping.numberOfItemsInCartFlow.value)

        shop("showShoppingCTALoader", mapOf("callbackId" to "c1"))
        idle()
        assertEquals(Shopping.CtaButtonStatus.Loading, shopping.ctaButtonStatus.value)
        shop("completeShoppingCTAHandlingProcess", mapOf("callbackId" to "c1", "res" to "failure", "tips" to "Out of stock"))
        idle()
        assertEquals(Shopping.CtaButtonStatus.Error, shopping.ctaButtonStatus.value)
    }

    @Test
    fun aCtaClickReachesDartAndItsAnswerSetsTheButton() {
        shopping.ctaButtonClickListener!!.onCtaButtonClick("p1", "u1", "https://shop/p1", video)
        val (name, event) = toDart.single()
        assertEquals("ctaButtonClick", name)
        assertEquals(listOf("p1", "u1", "https://shop/p1"), listOf(event["productId"], event["unitId"], event["url"]))
        assertEquals(mapOf("videoId" to "v1", "caption" to "A video", "duration" to 12.0, "hasCTA" to true,
            "feedId" to "feed-1", "videoType" to "video"), event["video"])

        shop("showShoppingCTALoader", mapOf("callbackId" to event["callbackId"]))
        shop("completeShoppingCTAHandlingProcess", mapOf("callbackId" to event["callbackId"], "res" to "success"))
        idle()
        assertEquals(Shopping.CtaButtonStatus.Success, shopping.ctaButtonStatus.value)
    }

    @Test
    fun productLinkAndCardClicksAreTheAppsOnlyWhenItAskedForThemAndCartClicksReachDart() {
        // By default the SDK opens the link itself and only tells the app.
        assertFalse(shopping.productLinkClickListener!!.onProductLinkClick("p1", "u1", null, video))
        assertFalse(shopping.productCardClickListener!!.onProductCardClick("p1", "u1", "https://shop/p1", video))
        shop("setCustomClickLinkButtonEnabled", true)
        shop("setCustomTapProductCardEnabled", true)
        assertTrue(shopping.productLinkClickListener!!.onProductLinkClick("p2", "u2", "https://shop/p2", video))
        assertTrue(shopping.productCardClickListener!!.onProductCardClick("p3", "u3", "https://shop/p3", video))
        shopping.cartClickListener!!.onCartClick(video)

        assertEquals(listOf("productClick", "customLinkButtonClick", "customProductCardTap", "clickCartIcon"), toDart.map { it.first })
        // A missing link goes to Dart as "".
        assertEquals(listOf("", "https://shop/p2", "https://shop/p3"), toDart.take(3).map { it.second["url"] })
    }

    private val video = VideoInfo("v1", "A video", 12.0, null, null, null, true, false, emptyList(), "discover",
        null, null, "feed-1", VideoType.ShortVideo)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shop(method: String, arguments: Any?) = call(SHOPPING, method, arguments)

    private fun call(channel: String, method: String, arguments: Any?): Any? {
        var reply: Any? = "no reply"
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "not implemented" }
        })
        return reply
    }

    private companion object {
        val SHOPPING = FWChannelName.FireworkShoppingModule.rawValue
    }
}
