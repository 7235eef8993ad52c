package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import com.torbedex.bridge.flutter.models.FWLiveStreamModuleCallMethod

/**
 * Serves the live stream module channel: init is recorded here for the SDK's live stream player,
 * which reads it once that part joins. Other calls get notImplemented.
 */
class FWLiveStreamModuleHandler : MethodChannel.MethodCallHandler {
    var isInitialized = false
        private set

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FWLiveStreamModuleCallMethod.Init.rawValue -> {
                isInitialized = true
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
