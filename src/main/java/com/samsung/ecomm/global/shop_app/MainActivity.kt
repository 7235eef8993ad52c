package com.samsung.ecomm.global.shop_app

import es.antonborri.home_widget.HomeWidgetPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

/** The launcher activity: shows the Flutter UI and registers what its Dart side talks to. */
class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(HomeWidgetPlugin())
    }

    companion object {
        @JvmStatic
        fun tag(): String = "MainActivity"
    }
}
