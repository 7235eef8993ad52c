/*
 * Exercises the SDK's shopping through the shopping module channel, calling from the Dart side of
 * the host activity's Flutter engine. setUp starts the server and initializes the SDK over the SDK
 * module channel. It then installs a Dart-side handler that records each method the native side
 * sends into toDart and answers null, calls the shopping init, and takes the resulting
 * ShoppingImpl. Tests either send channel calls and read ShoppingImpl's state flows, or trigger
 * native listeners and ShoppingViewModel methods and check what arrived in toDart. CTA status
 * checks idle the main looper first.
 */
package com.zendevia.shopping

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.product.CurrencyCode
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.sdk.TorbeDex
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingSheetMode
import com.zendevia.shopping.internal.shared.ShoppingViewModel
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
import stubserver.FixedPort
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
    /**
     * The method name and argument map of each call sent to Dart, in order; filled only after
     * setUp registers the handler.
     */
    private val toDart = mutableListOf<Pair<String, Map<*, *>>>()

    @Before
    fun setUp() {
        File(folder.root, "clients.txt").writeText("shop-app-client\n")
        File(folder.root, "oauth").mkdirs()
        // A token with no refresh token: only an access token and a user id are given.
        File(folder.root, "oauth/token.json").writeText("""{"access_token":"t","expires_in":3600,"user_id":"v"}""")
        server = SdkServer(folder.root)
        // The stand-in's port is fixed (the manifest names it): wait while another run on this machine holds it.
        FixedPort.retryBind(180_000) { server.start() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Also accepts AlreadyInitializedError, since the SDK may already be started in this
        // process.
        val started = call(FWChannelName.TorbeDexModule.rawValue, "init", mapOf("userId" to "u1")) as Map<*, *>
        assertTrue(started["success"] == true || started["reason"] == "AlreadyInitializedError")
        // This handler sits on the Dart side, so it receives what the native shopping code sends
        // toward Dart; each call is recorded and answered with success(null).
        MethodChannel(activity.flutterEngine!!.dartExecutor.dartSide, SHOPPING)
            .setMethodCallHandler { call, result -> toDart += call.method to call.arguments as Map<*, *>; result.success(null) }
        // Shopping init replies null; only after it is the SDK's shopping object read and cast to
        // ShoppingImpl.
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
        // Hiding the cart icon switches the behaviour from Callback to NoCart.
        assertEquals(Shopping.CartBehaviour.NoCart, shopping.cartBehaviour.value)
        shop("setCartItemCount", 4)
        assertEquals(4, shopping.numberOfItemsInCartFlow.value)

        // The loader and the completion are matched by callbackId; a failure result with tips sets
        // the status to Error.
        shop("showShoppingCTALoader", mapOf("callbackId" to "c1"))
        idle()
        assertEquals(Shopping.CtaButtonStatus.Loading, shopping.ctaButtonStatus.value)
        shop("completeShoppingCTAHandlingProcess", mapOf("callbackId" to "c1", "res" to "failure", "tips" to "Out of stock"))
        idle()
        assertEquals(Shopping.CtaButtonStatus.Error, shopping.ctaButtonStatus.value)
    }

    @Test
    fun aCtaClickReachesDartAndItsAnswerSetsTheButton() {
        // The listener sends ctaButtonClick to Dart with a callbackId, and the answer below must
        // echo that id.
        shopping.ctaButtonClickListener!!.onCtaButtonClick("p1", "u1", "https://shop/p1", video)
        val (name, event) = toDart.single()
        assertEquals("ctaButtonClick", name)
        assertEquals(listOf("p1", "u1", "https://shop/p1"), listOf(event["productId"], event["unitId"], event["url"]))
        // The VideoInfo is flattened into a map: ShortVideo becomes videoType video, and the 12.0
        // duration, the CTA flag and feed-1 pass through.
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
        // Once the custom clicks are enabled, the listeners return true and hand the click to the
        // app.
        assertTrue(shopping.productLinkClickListener!!.onProductLinkClick("p2", "u2", "https://shop/p2", video))
        assertTrue(shopping.productCardClickListener!!.onProductCardClick("p3", "u3", "https://shop/p3", video))
        shopping.cartClickListener!!.onCartClick(video)

        assertEquals(listOf("productClick", "customLinkButtonClick", "customProductCardTap", "clickCartIcon"), toDart.map { it.first })
        // A missing link goes to Dart as "".
        assertEquals(listOf("", "https://shop/p2", "https://shop/p3"), toDart.take(3).map { it.second["url"] })
    }

    @Test
    fun theProductViewSettingsBecomeTheShoppingViewOptions() {
        // ctaButton text shopNow and productCard ctaButtonText buyNow map to enum values;
        // isCtaButtonHidden and isHidden turn into inverted visibility flags.
        shop("setProductInfoViewConfiguration", mapOf("ctaButton" to mapOf("text" to "shopNow"), "linkButton" to mapOf("isHidden" to true),
            "productCard" to mapOf("ctaButtonText" to "buyNow", "theme" to "light", "isCtaButtonHidden" to true,
                "priceConfiguration" to mapOf("isHidden" to false))))
        val options = shopping.viewOptions.value
        val card = options.productCardsOptions as ProductCardsOptions.Default
        // The configuration gives no cornerRadius, so it stays null; priceConfiguration isHidden
        // false gives a visible price.
        assertEquals(listOf<Any?>(ShoppingTheme.LIGHT, ProductCardsOptions.Text.BUY_NOW, false, true, null),
            listOf(options.theme, card.ctaButtonText, card.isCtaVisible, card.isPriceVisible, card.cornerRadius))
        assertEquals(LinkButtonOptions(isVisible = false), options.productDetailsOptions.linkButtonOptions)
        assertEquals(ShoppingCtaButtonOptions(ShoppingCtaButtonOptions.Text.SHOP_NOW), options.productDetailsOptions.shoppingCtaButtonOptions)
    }

    @Test
    fun aCartClickFollowsTheCartBehaviourTheAppSet() {
        // A fresh ShoppingViewModel for embed-1, which appears as feedId in the video map sent
        // with the cart click.
        val sheet = sheet()
        val errors = mutableListOf<ShoppingError>()
        shopping.setOnShoppingErrorListener(object : Shopping.OnShoppingErrorListener {
            override fun onShoppingError(error: ShoppingError) { errors += error }
        })
        // Cart icon shown: the click goes to Dart with the video it was made on.
        sheet.onCartClick()
        assertEquals("clickCartIcon", toDart.single().first)
        // The video map comes from the sheet's feed element, with duration 30.0 and no CTA, unlike
        // the VideoInfo used by the listener tests.
        assertEquals(mapOf("videoId" to "v1", "caption" to "A video", "duration" to 30.0, "hasCTA" to false,
            "feedId" to "embed-1", "videoType" to "video"), toDart.single().second["video"])
        shop("setCartIconVisible", false)
        sheet.onCartClick()
        // With NoCart the click sends nothing, so toDart still holds only the first call.
        assertEquals(1, toDart.size)

        // The host's own cart inside the sheet opens only with something in the cart.
        shopping.setShoppingCartBehaviour(Shopping.CartBehaviour.Embedded("Cart"))
        shop("setCartItemCount", 0)
        sheet.onCartClick()
        // A count of zero reports CartEmptyError to the error listener instead of opening the
        // cart.
        assertEquals(listOf<ShoppingError>(ShoppingError.OpenCartError.CartEmptyError), errors)
        shop("setCartItemCount", 2)
        sheet.onCartClick()
        // With two items in the cart, the sheet switches to the host's checkout mode.
        assertEquals(ShoppingSheetMode.CUSTOM_CHECKOUT, sheet.screenState.value.type)
    }

    @Test
    fun theVideosProductsOpenAsAListOrAsDetailsAndACardTheAppTakesStaysWithTheApp() {
        val sheet = sheet()
        // A single product opens straight into its details; two or more show the list.
        sheet.showProducts(listOf(shirt))
        assertEquals(ShoppingSheetMode.PRODUCT_DETAILS, sheet.screenState.value.type)
        sheet.showProducts(listOf(shirt, Product("p2")))
        assertEquals(ShoppingSheetMode.PRODUCTS, sheet.screenState.value.type)

        // The app did not ask for card taps: the SDK opens the product's details.
        sheet.onProductCartClick(shirt)
        assertEquals(ShoppingSheetMode.PRODUCT_DETAILS, sheet.screenState.value.type)
        assertEquals(shirt, sheet.shoppingState.value!!.currentProduct)
        assertTrue(toDart.isEmpty())

        shop("setCustomTapProductCardEnabled", true)
        // Once the app takes card taps, the tap goes to Dart and the sheet does not switch to the
        // product's details.
        sheet.showProducts(emptyList())
        sheet.onProductCartClick(shirt)
        assertEquals(ShoppingSheetMode.PRODUCTS, sheet.screenState.value.type)
        assertEquals("customProductCardTap", toDart.single().first)
        // The tap carries the shirt's only unit: id m and its URL.
        assertEquals(listOf("https://shop/p1", "p1", "m"), listOf("url", "productId", "unitId").map { toDart.single().second[it] })
    }

    /**
     * One available unit m with a URL, the values a card tap sends to Dart.
     */
    private val shirt = Product("p1", name = "Shirt", currency = "EUR", units = listOf(
        ProductUnit("m", price = Money(19.0, CurrencyCode.EUR), url = "https://shop/p1", isAvailable = true),
    ))

    /** The shopping sheet's view model on a video of a discovery feed. */
    private fun sheet() = ShoppingViewModel(shopping, FeedResourceInfoProvider(FeedResource.Discovery), "embed-1").apply {
        // The cart click's video map is read from this element: id v1, caption A video, duration
        // 30.0.
        feedElement = Video("v1", "", FeedResource.Discovery, null, "A video", false, "", "", null, null, null, null,
            listOf(shirt), null, 30.0, null, "", emptyList(), emptyList(), emptyList(), null)
    }

    /**
     * Passed to the listeners directly; its ShortVideo type and feed-1 id show up in the map sent
     * to Dart.
     */
    private val video = VideoInfo("v1", "A video", 12.0, null, null, null, true, false, emptyList(), "discover",
        null, null, "feed-1", VideoType.ShortVideo)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shop(method: String, arguments: Any?) = call(SHOPPING, method, arguments)

    /**
     * Opens a Dart-side MethodChannel for the given name on each call; the reply is captured only
     * if the handler answers before invokeMethod returns, otherwise "no reply" is returned.
     */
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
        /**
         * The channel name used both for calls into the SDK's shopping and for the recording
         * handler registered in setUp.
         */
        val SHOPPING = FWChannelName.FireworkShoppingModule.rawValue
    }
}
