package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import com.torbedex.bridge.flutter.models.FWShoppingModuleCallMethod
import com.torbedex.bridge.models.FWProductInfoViewConfiguration
import com.torbedex.bridge.models.FWProductInfoViewConfigurationDeserializer
import com.torbedex.bridge.models.FWShoppingCtaResult
import com.torbedex.bridge.models.FWShoppingCtaResultDeserializer
import org.json.JSONObject

/**
 * Serves the shopping module channel: keeps the cart and product-view settings the Dart side sets,
 * and its answers to CTA clicks, for the SDK's shopping UI, which reads them once that part joins.
 * Other calls get notImplemented.
 */
class FWShoppingModuleHandler : MethodChannel.MethodCallHandler {
    var isInitialized = false
        private set
    var cartIconVisible = true
        private set
    var cartItemCount = 0
        private set
    var customClickLinkButtonEnabled = false
        private set
    var customTapProductCardEnabled = false
        private set
    var productInfoViewConfiguration: FWProductInfoViewConfiguration? = null
        private set

    /** CTA clicks whose handling shows a loader, by callback id. */
    val ctaLoaders = mutableSetOf<String>()

    /** The Dart side's answers to CTA clicks, by callback id. */
    val ctaResults = mutableMapOf<String, FWShoppingCtaResult?>()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FWShoppingModuleCallMethod.Init.rawValue -> isInitialized = true
            FWShoppingModuleCallMethod.SetCartIconVisible.rawValue -> cartIconVisible = call.arguments as Boolean
            FWShoppingModuleCallMethod.SetCartItemCount.rawValue -> cartItemCount = (call.arguments as Number).toInt()
            FWShoppingModuleCallMethod.SetCustomClickLinkButtonEnabled.rawValue ->
                customClickLinkButtonEnabled = call.arguments as Boolean
            FWShoppingModuleCallMethod.SetCustomTapProductCardEnabled.rawValue ->
                customTapProductCardEnabled = call.arguments as Boolean
            FWShoppingModuleCallMethod.SetProductInfoViewConfiguration.rawValue ->
                productInfoViewConfiguration = FWProductInfoViewConfigurationDeserializer.deserialize(call.argumentsJson())
            FWShoppingModuleCallMethod.ShowShoppingCTALoader.rawValue -> ctaLoaders += callbackId(call)
            FWShoppingModuleCallMethod.CompleteShoppingCTAHandlingProcess.rawValue -> {
                val callbackId = callbackId(call)
                ctaLoaders -= callbackId
                ctaResults[callbackId] = FWShoppingCtaResultDeserializer.deserialize(call.argumentsJson())
            }
            else -> {
                result.notImplemented()
                return
            }
        }
        result.success(null)
    }

    private fun callbackId(call: MethodCall): String = call.argument<String>(CALLBACK_ID_KEY).orEmpty()

    private fun MethodCall.argumentsJson(): JSONObject? = (arguments as? Map<*, *>)?.let { JSONObject(it) }

    private companion object {
        const val CALLBACK_ID_KEY = "callbackId"
    }
}
