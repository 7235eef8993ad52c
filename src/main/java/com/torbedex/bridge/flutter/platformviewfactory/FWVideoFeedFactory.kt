/*
 * Creates one FWVideoFeedPlatformView for each Flutter request. It asks the lambda for the current
 * activity rather than using the context that is passed in. Every view gets the same messenger and
 * SDK module channel.
 */
package com.torbedex.bridge.flutter.platformviewfactory

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec

import android.app.Activity
import android.content.Context

import com.torbedex.bridge.flutter.platformview.FWVideoFeedPlatformView

import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class FWVideoFeedFactory(
    private val activity: () -> Activity,
    private val binaryMessenger: BinaryMessenger,
    private val fwSdkModuleChannel: MethodChannel?
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // An unchecked cast, so null args give null creation params, but a non-map argument throws
        // ClassCastException.
        val creationParams = args as Map<String?, Any?>?
        return FWVideoFeedPlatformView(activity(), viewId, creationParams, binaryMessenger, fwSdkModuleChannel)
    }
}
