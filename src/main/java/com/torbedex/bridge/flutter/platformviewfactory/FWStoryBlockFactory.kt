package com.torbedex.bridge.flutter.platformviewfactory

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.torbedex.bridge.flutter.platformview.FWStoryBlockPlatformView

import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

import org.json.JSONException

/**
 * Builds story block views from the plug-in's current activity and the held messenger rather than
 * the context passed to create.
 */
class FWStoryBlockFactory(private val activity: () -> FragmentActivity, private val binaryMessenger: BinaryMessenger) : PlatformViewFactory(
    StandardMessageCodec.INSTANCE) {
    @Throws(JSONException::class)
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Unchecked cast: args must be a map or null, otherwise this throws ClassCastException.
        val creationParams = args as Map<String?, Any?>?
        return FWStoryBlockPlatformView(activity(), viewId, creationParams, binaryMessenger)
    }
}
