/*
 * Sets up the Flutter engine of the launcher activity. After the base setup, it adds the
 * home-widget, TorbeDex and perfect_lib plug-ins, answers the TorbeDex module channel with
 * FWSdkModuleHandler, and opens the push channel.
 */
package com.samsung.ecomm.global.shop_app

import es.antonborri.home_widget.HomeWidgetPlugin
import com.torbedex.bridge.FWFlutterPlugin
import com.samsung.ecomm.perfect_lib.PerfectLib
import com.torbedex.bridge.flutter.handler.FWSdkModuleHandler
import com.torbedex.bridge.flutter.models.FWChannelName
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/** The launcher activity: shows the Flutter UI and registers what its Dart side talks to. */
class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(HomeWidgetPlugin())
        // The channel runs on the engine's Dart executor, so its name must match the one the Dart
        // side opens for the handler to get any calls.
        val sdkModuleChannel = MethodChannel(flutterEngine.dartExecutor, FWChannelName.TorbeDexModule.rawValue)
        sdkModuleChannel.setMethodCallHandler(FWSdkModuleHandler(this, sdkModuleChannel))
        PushChannel.register(this, flutterEngine.dartExecutor)
        flutterEngine.plugins.add(FWFlutterPlugin())
        flutterEngine.plugins.add(PerfectLib())
    }

    companion object {
        @JvmStatic
        fun tag(): String = "MainActivity"
    }
}
