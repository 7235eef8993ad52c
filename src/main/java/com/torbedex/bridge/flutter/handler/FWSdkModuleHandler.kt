package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import android.content.Context
import android.content.pm.PackageManager

import com.torbedex.bridge.flutter.models.FWSdkModuleCallMethod
import com.torbedex.bridge.flutter.utils.FWVideoPlaybackEventForwarder
import com.torbedex.bridge.models.FWSDKInitOptionsModelDeserializer
import com.torbedex.bridge.models.FWSdkInitResultModel
import com.torbedex.bridge.models.FWTrackPurchaseModelDeserializer
import com.torbedex.bridge.models.FWVideoPlayerConfigModelDeserializer
import com.torbedex.bridge.utils.FWModelUtils
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.sdk.FwTrackingLevel
import com.zendevia.sdk.PlayerLaunchResult
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.sdk.TorbeDex
import com.zendevia.sdk.TorbeDexConfig
import org.json.JSONObject

/**
 * Serves the SDK module channel: init (client id from the manifest meta-data fw_client_id, options
 * from the call), tracking level, app language and purchases, openVideoPlayer ({url, config}: the
 * full-screen player on a shared link; an error when it can't open), and whether the players' events go to
 * the Dart side (setVideoPlaybackEventEnabled, sent on [channel]). Other calls get notImplemented.
 */
class FWSdkModuleHandler(
    private val context: Context,
    private val channel: MethodChannel? = null,
) : MethodChannel.MethodCallHandler {
    private var playbackEventsEnabled = false
    private var playbackEventForwarder: FWVideoPlaybackEventForwarder? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FWSdkModuleCallMethod.Init.rawValue -> {
                val options = FWSDKInitOptionsModelDeserializer.deserialize(call.argumentsJson())
                val config = TorbeDexConfig(context.applicationContext, clientId(), options?.userId)
                // The reply is an FWSdkInitResultModel as a map; a failure carries the SDK error's name.
                TorbeDex.initialize(
                    config,
                    onSuccess = {
                        updatePlaybackEventForwarding()
                        result.success(FWSdkInitResultModel(success = true).toMap())
                    },
                    onError = { error ->
                        result.success(FWSdkInitResultModel(false, error::class.java.simpleName).toMap())
                    }
                )
            }
            FWSdkModuleCallMethod.SetDataTrackingLevel.rawValue -> {
                val level = FwTrackingLevel.values().firstOrNull { it.rawValue() == call.arguments }
                if (level == null) {
                    result.error("invalidArgument", "Unknown tracking level: ${call.arguments}", null)
                } else {
                    TorbeDex.setDataTrackingLevel(level)
                    result.success(null)
                }
            }
            FWSdkModuleCallMethod.ChangeAppLanguage.rawValue -> {
                TorbeDex.changeAppLanguage(call.arguments as String?)
                result.success(null)
            }
            FWSdkModuleCallMethod.TrackPurchase.rawValue -> {
                val purchase = FWTrackPurchaseModelDeserializer.deserialize(call.argumentsJson())
                TorbeDex.trackPurchase(
                    purchase?.orderId.orEmpty(),
                    purchase?.value,
                    purchase?.currencyCode,
                    purchase?.countryCode,
                    purchase?.additionalInfo.orEmpty()
                )
                result.success(null)
            }
            FWSdkModuleCallMethod.OpenVideoPlayer.rawValue -> {
                // {url, config}: the shared video link and the player configuration.
                val arguments = call.arguments as? Map<*, *>
                val configuration = (arguments?.get("config") as? Map<*, *>)
                    ?.let { FWVideoPlayerConfigModelDeserializer.fromJson(JSONObject(it)) }
                val viewOptions = ViewOptions.Builder().playerOption(FWModelUtils.playerOption(configuration)).build()
                when (val launched = TorbeDex.openVideoPlayer(arguments?.get("url") as? String ?: "", viewOptions)) {
                    PlayerLaunchResult.Success -> result.success(null)
                    is PlayerLaunchResult.Failure -> result.error("openVideoPlayerFailed", launched.message, null)
                }
            }
            FWSdkModuleCallMethod.SetVideoPlaybackEventEnabled.rawValue -> {
                playbackEventsEnabled = call.arguments == true
                updatePlaybackEventForwarding()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * While enabled (and the SDK runs), the players' events go to the Dart side on this channel as
     * videoPlayback events; before init the setting waits for init to succeed.
     */
    private fun updatePlaybackEventForwarding() {
        val channel = channel ?: return
        val bus = GlobalDiScope.provideOrNull(createKey("", FwReadOnlyBus::class.java), ParametersHolder()) ?: return
        val forwarder = playbackEventForwarder
        if (playbackEventsEnabled && forwarder == null) {
            playbackEventForwarder = FWVideoPlaybackEventForwarder(channel).also { bus.register(it) }
        } else if (!playbackEventsEnabled && forwarder != null) {
            bus.unregister(forwarder)
            playbackEventForwarder = null
        }
    }

    private fun MethodCall.argumentsJson(): JSONObject? = (arguments as? Map<*, *>)?.let { JSONObject(it) }

    private fun clientId(): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(CLIENT_ID_METADATA_KEY).orEmpty()

    private fun FWSdkInitResultModel.toMap(): Map<String, Any?> = mapOf("success" to success, "reason" to reason)

    /** The Dart side's names: "all", "essentialOnly", "none". */
    private fun FwTrackingLevel.rawValue(): String = when (this) {
        FwTrackingLevel.ALL -> "all"
        FwTrackingLevel.ESSENTIAL_ONLY -> "essentialOnly"
        FwTrackingLevel.NONE -> "none"
    }

    private companion object {
        const val CLIENT_ID_METADATA_KEY = "fw_client_id"
    }
}
