package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import android.app.Activity
import android.content.Intent

import com.torbedex.bridge.flutter.models.FWNavigatorModuleCallMethod
import com.zendevia.error.player.PipEnterError
import com.zendevia.sdk.FireworkIoc

/**
 * Serves the navigator module channel: a native container is another instance of the host
 * activity on top of this one; the floating player is the SDK's picture-in-picture player.
 * Other calls get notImplemented.
 */
class FWNavigatorModuleHandler(private val activity: Activity) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            FWNavigatorModuleCallMethod.PushNativeContainer.rawValue -> {
                activity.startActivity(Intent(activity, activity.javaClass))
                result.success(true)
            }
            FWNavigatorModuleCallMethod.PopNativeContainer.rawValue -> {
                // The first container is the app itself: it is not popped.
                val canPop = !activity.isTaskRoot
                if (canPop) activity.finish()
                result.success(canPop)
            }
            FWNavigatorModuleCallMethod.CanPopNativeContainer.rawValue -> result.success(!activity.isTaskRoot)
            FWNavigatorModuleCallMethod.StartFloatingPlayer.rawValue -> FireworkIoc.enterPip(
                onSuccess = { result.success(true) },
                onError = { error: PipEnterError -> result.success(false) }
            )
            FWNavigatorModuleCallMethod.StopFloatingPlayer.rawValue -> {
                FireworkIoc.closePip()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }
}
