package com.samsung.ecomm.global.shop_app

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.push.PushClient
import app.push.PushCore
import app.push.PushExceptions
import app.push.PushMode
import app.push.PushOptions
import app.push.PushStorage
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import smp.SmpManager

/** The Dart side's way to the push part: it starts it with the app id and hands on opt-in, alias, user values, clear. */
object PushChannel {
    const val NAME = "com.samsung.ecomm.global.shop_app/push"

    fun register(context: Context, messenger: BinaryMessenger) {
        MethodChannel(messenger, NAME).setMethodCallHandler { call, result ->
            try {
                handle(context, call, result)
            } catch (e: PushExceptions.MissingArgumentException) {
                result.error("MissingArgument", e.message, null)
            }
        }
    }

    private fun handle(context: Context, call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // without a pushMode from Dart: the mode the push part takes when none is set (SmpPreferences.getPushMode)
            "initWithOptions" -> {
                PushCore.initWithOptions(context, call.argument<String>("appId"), PushMode.fromName(call.argument<String>("pushMode") ?: PushMode.FCM_PRIMARY_MODE.name), PushOptions())
                result.success(null)
            }
            "initialize" -> {
                PushClient.initialize(context)
                result.success(null)
            }
            "setAlias" -> {
                PushClient.setAlias(context, call.argument<String>("guid"))
                result.success(null)
            }
            "putString" -> {
                PushStorage.putString(context, call.argument<String>("key"), call.argument<String>("value"))
                result.success(null)
            }
            // these may reach the server: off the main thread, answered on it
            "fetchRecords" -> inBackground(result) {
                PushClient.fetchRecords(context, call.argument<Boolean>("optIn") == true, System.currentTimeMillis()).isSuccess
            }
            "clearData" -> inBackground(result) { SmpManager.clearData(context, 60).isSuccess }
            else -> result.notImplemented()
        }
    }

    private fun inBackground(result: MethodChannel.Result, work: () -> Any?) {
        val main = Handler(Looper.getMainLooper())
        Thread { val reply = work(); main.post { result.success(reply) } }.start()
    }
}
