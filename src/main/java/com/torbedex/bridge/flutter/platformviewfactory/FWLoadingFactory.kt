package com.torbedex.bridge.flutter.platformviewfactory

import io.flutter.plugin.common.StandardMessageCodec

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.torbedex.bridge.flutter.platformview.FWLoadingPlatformView

import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Factory for loading views; creation args are ignored and the plug-in's current activity is used
 * instead of the given context.
 */
class FWLoadingFactory(private val activity: () -> FragmentActivity) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return FWLoadingPlatformView(activity(), viewId)
    }
}
