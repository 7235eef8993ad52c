/*
 * Serves the shopping channel's calls by storing each setting in a property with a private setter.
 * When the SDK is running, each setting is also pushed to its Shopping at once. An init call made
 * while the SDK is initialized runs listen, which pushes every stored setting and attaches the
 * click listeners that send events to the Dart side on the channel. An init call made earlier only
 * sets the flag, and no listeners are attached. CTA handling is keyed by the callbackId argument.
 * The loader call adds that id to ctaLoaders, and the completion call removes it and records the
 * Dart side's result in ctaResults.
 */
package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import com.torbedex.bridge.flutter.models.FWShoppingModuleCallMethod
import com.torbedex.bridge.models.FWProductInfoViewConfiguration
import com.torbedex.bridge.models.FWProductInfoViewConfigurationDeserializer
import com.torbedex.bridge.models.FWShoppingCtaResult
import com.torbedex.bridge.models.FWShoppingCtaResultDeserializer
import com.torbedex.bridge.models.enums.FWCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardCtaButtonTextValue
import com.torbedex.bridge.models.enums.FWProductCardTheme
import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes
import com.torbedex.bridge.flutter.utils.FWEventUtils
import com.torbedex.bridge.utils.FWModelUtils
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.SdkStateHolder
import com.zendevia.sdk.TorbeDex
import android.content.res.Resources
import android.util.TypedValue
import com.zendevia.shopping.LinkButtonOptions
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.ProductDetailsOptions
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingCtaButtonOptions
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import org.json.JSONObject
import java.util.UUID

/**
 * Serves the shopping module channel: keeps the cart and product-view settings the Dart side sets,
 * and its answers to CTA clicks. Once the SDK runs, `init` hands the SDK's shopping clicks (CTA,
 * product link, product card, cart) to the Dart side on [channel], and the cart, cart count and
 * CTA answers go to the SDK's shopping. Other calls get notImplemented.
 */
class FWShoppingModuleHandler(private val channel: MethodChannel? = null) : MethodChannel.MethodCallHandler {
    /**
     * Set by init whether or not the SDK is running; not read in this class.
     */
    var isInitialized = false
        private set
    /**
     * Defaults used by listen when the Dart side has not set a value.
     */
    var cartIconVisible = true
        private set
    var cartItemCount = 0
        private set
    var customClickLinkButtonEnabled = false
        private set
    var customTapProductCardEnabled = false
        private set
    /**
     * Stays null until a configuration is deserialized; while null, listen leaves the SDK's view
     * options unchanged.
     */
    var productInfoViewConfiguration: FWProductInfoViewConfiguration? = null
        private set

    /** CTA clicks whose handling shows a loader, by callback id. */
    val ctaLoaders = mutableSetOf<String>()

    /** The Dart side's answers to CTA clicks, by callback id. */
    val ctaResults = mutableMapOf<String, FWShoppingCtaResult?>()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FWShoppingModuleCallMethod.Init.rawValue -> {
                isInitialized = true
                // Without a running SDK this only records the flag.
                shopping()?.let(::listen)
            }
            FWShoppingModuleCallMethod.SetCartIconVisible.rawValue -> {
                // Any value other than a Boolean fails the cast before a reply is sent.
                cartIconVisible = call.arguments as Boolean
                shopping()?.setShoppingCartBehaviour(cartBehaviour())
            }
            FWShoppingModuleCallMethod.SetCartItemCount.rawValue -> {
                // Dart ints may arrive as Int or Long, and toInt accepts both.
                cartItemCount = (call.arguments as Number).toInt()
                shopping()?.numberOfItemsInCart = cartItemCount
            }
            FWShoppingModuleCallMethod.SetCustomClickLinkButtonEnabled.rawValue ->
                customClickLinkButtonEnabled = call.arguments as Boolean
            FWShoppingModuleCallMethod.SetCustomTapProductCardEnabled.rawValue ->
                customTapProductCardEnabled = call.arguments as Boolean
            FWShoppingModuleCallMethod.SetProductInfoViewConfiguration.rawValue -> {
                // Arguments that are not a map give a null configuration. It is stored, and the
                // SDK keeps the options it already had.
                productInfoViewConfiguration = FWProductInfoViewConfigurationDeserializer.deserialize(call.argumentsJson())
                productInfoViewConfiguration?.let { configuration -> shopping()?.setShoppingViewOptions(viewOptions(configuration)) }
            }
            FWShoppingModuleCallMethod.ShowShoppingCTALoader.rawValue -> {
                // A missing callbackId is recorded as "". All loaders share the SDK's single CTA
                // button status.
                ctaLoaders += callbackId(call)
                shopping()?.setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
            }
            FWShoppingModuleCallMethod.CompleteShoppingCTAHandlingProcess.rawValue -> {
                val callbackId = callbackId(call)
                ctaLoaders -= callbackId
                val ctaResult = FWShoppingCtaResultDeserializer.deserialize(call.argumentsJson())
                // A null or non-Success res shows the Error status; only
                // FWShoppingCtaResultRes.Success shows Success.
                ctaResults[callbackId] = ctaResult
                shopping()?.setCtaButtonStatus(
                    if (ctaResult?.res == FWShoppingCtaResultRes.Success) Shopping.CtaButtonStatus.Success
                    else Shopping.CtaButtonStatus.Error
                )
            }
            else -> {
                // Returning here stops a second reply, success(null), after notImplemented.
                result.notImplemented()
                return
            }
        }
        // Every handled call replies with null, even when no Shopping was available to update.
        result.success(null)
    }

    /** The SDK's shopping, once the SDK has started. */
    private fun shopping(): Shopping? = if (SdkStateHolder.isSdkInitialized()) TorbeDex.shopping else null

    /** With the cart icon shown, a cart click goes to the Dart side; hidden, there is no cart. */
    private fun cartBehaviour(): Shopping.CartBehaviour =
        if (cartIconVisible) Shopping.CartBehaviour.Callback else Shopping.CartBehaviour.NoCart

    /**
     * The SDK's shopping view options for the Dart side's product view settings; what is not set keeps the SDK's
     * default. The CTA's "buy now" shows as "shop now" (the SDK's CTA has no "buy now"); a card's corner radius is in dp.
     */
    private fun viewOptions(configuration: FWProductInfoViewConfiguration): ShoppingViewOptions {
        val card = configuration.productCard
        val defaultCard = ProductCardsOptions.Default()
        // BuyNow maps to SHOP_NOW along with ShopNow; no CTA text set gives ADD_TO_CART.
        val ctaText = when (configuration.ctaButton?.text) {
            FWCtaButtonTextValue.ShopNow, FWCtaButtonTextValue.BuyNow -> ShoppingCtaButtonOptions.Text.SHOP_NOW
            FWCtaButtonTextValue.AddToCart, null -> ShoppingCtaButtonOptions.Text.ADD_TO_CART
        }
        // Only a Light theme gives LIGHT; no card or any other theme gives DARK. The link button
        // shows unless isHidden is exactly true.
        return ShoppingViewOptions(
            theme = if (card?.theme == FWProductCardTheme.Light) ShoppingTheme.LIGHT else ShoppingTheme.DARK,
            productCardsOptions = ProductCardsOptions.Default(
                ctaButtonText = when (card?.ctaButtonText) {
                    FWProductCardCtaButtonTextValue.BuyNow -> ProductCardsOptions.Text.BUY_NOW
                    FWProductCardCtaButtonTextValue.ShopNow -> ProductCardsOptions.Text.SHOP_NOW
                    // With no card text, the SDK default card's text is kept.
                    null -> defaultCard.ctaButtonText
                },
                isCtaVisible = card?.isCtaButtonHidden?.not() ?: defaultCard.isCtaVisible,
                isPriceVisible = card?.priceConfiguration?.isHidden?.not() ?: defaultCard.isPriceVisible,
                cornerRadius = card?.cornerRadius?.let {
                    // Converts dp to pixels with the system display metrics: 8 dp at density 2.0
                    // gives 16f. A null radius stays null.
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, it.toFloat(), Resources.getSystem().displayMetrics)
                },
            ),
            productDetailsOptions = ProductDetailsOptions(
                linkButtonOptions = LinkButtonOptions(isVisible = configuration.linkButton?.isHidden != true),
                shoppingCtaButtonOptions = ShoppingCtaButtonOptions(text = ctaText),
            ),
        )
    }

    private fun listen(shopping: Shopping) {
        // Stored settings are pushed before the listeners are attached, so values set before init
        // reach the SDK.
        shopping.setShoppingCartBehaviour(cartBehaviour())
        productInfoViewConfiguration?.let { shopping.setShoppingViewOptions(viewOptions(it)) }
        shopping.numberOfItemsInCart = cartItemCount
        shopping.setOnCtaButtonClicked(object : Shopping.OnCtaButtonClickListener {
            override fun onCtaButtonClick(productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo) {
                // Each CTA click sends a fresh random UUID as its callback id.
                FWEventUtils.sendCtaButtonClickEvent(
                    channel, productId, unitId, productWebUrl, FWModelUtils.playbackDetails(videoInfo),
                    UUID.randomUUID().toString(), null
                )
            }
        })
        shopping.setOnProductLinkClickListener(object : Shopping.OnProductLinkClickListener {
            // An event is sent either way: a custom link event when custom handling is enabled,
            // and a product click event otherwise. The return value is that flag.
            override fun onProductLinkClick(productId: String, unitId: String, productWebUrl: String?, videoInfo: VideoInfo): Boolean {
                val info = FWModelUtils.playbackDetails(videoInfo)
                if (customClickLinkButtonEnabled) {
                    FWEventUtils.sendCustomLinkButtonClickEvent(channel, productWebUrl, productId, unitId, info)
                } else {
                    FWEventUtils.sendProductClickEvent(channel, productWebUrl, productId, unitId, info)
                }
                return customClickLinkButtonEnabled
            }
        })
        shopping.setOnProductCardClickListener(object : Shopping.OnProductCardClickListener {
            override fun onProductCardClick(productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo): Boolean {
                // An event is sent only when custom card taps are enabled, and the flag is
                // returned to the SDK.
                if (customTapProductCardEnabled) {
                    FWEventUtils.sendCustomProductCardTapEvent(channel, productWebUrl, productId, unitId, FWModelUtils.playbackDetails(videoInfo))
                }
                return customTapProductCardEnabled
            }
        })
        shopping.setOnCartClickListener(object : Shopping.OnCartClickListener {
            override fun onCartClick(videoInfo: VideoInfo) {
                FWEventUtils.sendClickCartIconEvent(channel, FWModelUtils.playbackDetails(videoInfo))
            }
        })
    }

    /**
     * A missing or null callbackId becomes "".
     */
    private fun callbackId(call: MethodCall): String = call.argument<String>(CALLBACK_ID_KEY).orEmpty()

    /**
     * Map arguments become a JSONObject; any other argument gives null.
     */
    private fun MethodCall.argumentsJson(): JSONObject? = (arguments as? Map<*, *>)?.let { JSONObject(it) }

    private companion object {
        const val CALLBACK_ID_KEY = "callbackId"
    }
}
