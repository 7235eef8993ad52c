/*
 * Bridges the video SDK to Flutter across two lifecycles. Engine attach stores the messenger and
 * the view registry. Activity attach, and reattach after a configuration change, registers the
 * view factories and creates the module channels. Activity detach removes the channel handlers,
 * and engine detach drops the messenger and registry. The engine must attach first: otherwise
 * activity attach stores the activity but registers nothing.
 */
package com.torbedex.bridge

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry

import androidx.fragment.app.FragmentActivity

import com.torbedex.bridge.flutter.handler.FWLiveStreamModuleHandler
import com.torbedex.bridge.flutter.handler.FWNavigatorModuleHandler
import com.torbedex.bridge.flutter.handler.FWShoppingModuleHandler
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.models.FWViewTypeId
import com.torbedex.bridge.flutter.platformviewfactory.FWLoadingFactory
import com.torbedex.bridge.flutter.platformviewfactory.FWStoryBlockFactory
import com.torbedex.bridge.flutter.platformviewfactory.FWVideoFeedFactory

/**
 * The video SDK's plug-in: once the engine shows in a FragmentActivity it registers the platform
 * view factories (FWViewTypeId) and serves the shopping, live stream and navigator module channels
 * (FWChannelName). The SDK module channel is served by the host (FWSdkModuleHandler); feed views
 * send their click events on it.
 */
class FWFlutterPlugin : FlutterPlugin, ActivityAware {
    private var messenger: BinaryMessenger? = null
    private var viewRegistry: PlatformViewRegistry? = null
    private var activity: FragmentActivity? = null
    /**
     * The channels this plugin gave handlers; they are emptied on activity detach so that a
     * reattach starts from an empty list.
     */
    private val channels = mutableListOf<MethodChannel>()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
        viewRegistry = binding.platformViewRegistry
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = null
        viewRegistry = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // A host activity that is not a FragmentActivity gets no views or channels.
        val activity = binding.activity as? FragmentActivity ?: return
        // The registry keeps the first factory for an id: the factories read the activity attached now.
        this.activity = activity
        val messenger = messenger ?: return
        // No handler is set on this channel here; it is only handed to the video feed factory.
        val sdkModuleChannel = MethodChannel(messenger, FWChannelName.TorbeDexModule.rawValue)
        viewRegistry?.run {
            // The lambdas read the field when a view is built, not at registration. Activity
            // detach never clears the field, so the field keeps the last attached activity.
            registerViewFactory(FWViewTypeId.FireworkVideoFeed.rawValue, FWVideoFeedFactory({ this@FWFlutterPlugin.activity!! }, messenger, sdkModuleChannel))
            registerViewFactory(FWViewTypeId.FireworkStoryBlock.rawValue, FWStoryBlockFactory({ this@FWFlutterPlugin.activity!! }, messenger))
            registerViewFactory(FWViewTypeId.FireworkLoading.rawValue, FWLoadingFactory { this@FWFlutterPlugin.activity!! })
        }
        channels += MethodChannel(messenger, FWChannelName.FireworkShoppingModule.rawValue).apply {
            setMethodCallHandler(FWShoppingModuleHandler(this))
        }
        channels += MethodChannel(messenger, FWChannelName.FireworkLiveStreamModule.rawValue).apply {
            setMethodCallHandler(FWLiveStreamModuleHandler())
        }
        channels += MethodChannel(messenger, FWChannelName.FireworkNavigatorModule.rawValue).apply {
            // The navigator handler holds the activity captured at this attach; a reattach makes a
            // new handler.
            setMethodCallHandler(FWNavigatorModuleHandler(activity))
        }
    }

    /**
     * A configuration change runs the full detach, and the reattach repeats every registration.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        // Handlers are unset before the list is cleared, so the channels stop serving calls.
        channels.forEach { it.setMethodCallHandler(null) }
        channels.clear()
    }
}
