/*
 * Routes Flutter method-channel calls for one video feed platform view to that view's videoFeed.
 * Two calls turn map arguments into configuration models, one refreshes, and one sets a right
 * margin. Each recognized call replies success with null after the videoFeed call returns, and an
 * unknown method name replies notImplemented.
 */
package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import android.widget.FrameLayout

import com.torbedex.bridge.flutter.models.FWVideoFeedCallMethod
import com.torbedex.bridge.flutter.platformview.FWVideoFeedPlatformView
import com.torbedex.bridge.models.FWVideoFeedConfigModelDeserializer
import com.torbedex.bridge.models.FWVideoPlayerConfigModelDeserializer
import com.torbedex.bridge.utils.FWCommonUtil
import org.json.JSONObject

internal class FWVideoFeedHandler(videoFeedPlatformView: FWVideoFeedPlatformView) :
    MethodChannel.MethodCallHandler {

    private val videoFeed = videoFeedPlatformView.videoFeed
    private var handleResult: MethodChannel.Result? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        handleResult = result
        when(call.method){
            FWVideoFeedCallMethod.SetVideoFeedConfiguration.rawValue -> {
                videoFeed.setVideoFeedConfiguration(FWVideoFeedConfigModelDeserializer.fromJson(call.argumentsJson()))
                result.success(null)
            }
            FWVideoFeedCallMethod.SetVideoPlayerConfiguration.rawValue -> {
                videoFeed.setVideoPlayerConfiguration(FWVideoPlayerConfigModelDeserializer.fromJson(call.argumentsJson()))
                result.success(null)
            }
            FWVideoFeedCallMethod.Refresh.rawValue -> {
                videoFeed.refresh()
                result.success(null)
            }
            FWVideoFeedCallMethod.SetMarginRight.rawValue -> {
                // Arguments must arrive as a Double. An Int, null or any other type throws
                // ClassCastException before a reply is sent.
                val marginRight = call.arguments as Double
                // A fresh MATCH_PARENT params object replaces the whole layout params on every
                // call, so only the latest right margin remains and the other three margins are
                // zero. For example, 16.0 reaches dpToPx as 16f with the view's context.
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, 0, FWCommonUtil.dpToPx(marginRight.toFloat(), videoFeed.context), 0)
                videoFeed.videoFeedLayoutParams = params
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Wraps the arguments in a JSONObject only when they are a Map; anything else yields null,
     * which goes to the deserializer as is.
     */
    private fun MethodCall.argumentsJson(): JSONObject? = (arguments as? Map<*, *>)?.let { JSONObject(it) }
}
