package com.samsung.ecomm.global.shop_app

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import app.push.PushClient
import app.push.PushCore
import app.push.PushMode
import app.push.PushOptions
import app.push.PushStorage
import smp.SmpManager
import android.os.Handler
import android.os.Looper

/** The launcher activity: shows the Flutter UI and registers what its Dart side talks to. */
class MainActivity : FlutterFragmentActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // part: push (the Dart side starts the push part with its app id)
        MethodChannel(flutterEngine.dartExecutor, "com.samsung.ecomm.global.shop_app/push").setMethodCallHandler { call, result ->
            when (call.method) {
                "initWithOptions" -> {
                    PushCore.initWithOptions(this, call.argument<String>("appId"), PushMode.fromName(call.argument<String>("pushMode")), PushOptions())
                    result.success(null)
                }
                "initialize" -> {
                    PushClient.initialize(this)
                    result.success(null)
                }
                "setAlias" -> {
                    PushClient.setAlias(this, call.argument<String>("guid"))
                    result.success(null)
                }
                "putString" -> {
                    PushStorage.putString(this, call.argument<String>("key"), call.argument<String>("value"))
                    result.success(null)
                }
                "fetchRecords" -> {
                    // may reach the server: off the main thread, answered on it
                    val main = Handler(Looper.getMainLooper())
                    Thread {
                        val pushResult = PushClient.fetchRecords(this, call.argument<Boolean>("optIn") == true, System.currentTimeMillis())
                        main.post { result.success(pushResult.isSuccess) }
                    }.start()
                }
                "clearData" -> {
                    val main = Handler(Looper.getMainLooper())
                    Thread {
                        val pushResult = SmpManager.clearData(this, 60)
                        main.post { result.success(pushResult.isSuccess) }
                    }.start()
                }
                else -> result.notImplemented()
            }
        }
    }

    companion object {
        @JvmStatic
        fun tag(): String = "MainActivity"
    }
}
