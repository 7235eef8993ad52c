// Stand-in for the home_widget Flutter plug-in (a pub package no Maven registry serves): its channel and where it saves.
package es.antonborri.home_widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The Dart side saves widget data on "home_widget" and asks a widget provider to update its placed widgets. */
class HomeWidgetPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "home_widget")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only saveWidgetData and updateWidget are answered; calls the plug-in also serves, such
        // as getWidgetData, get notImplemented in this stub.
        when (call.method) {
            "saveWidgetData" -> {
                // Unlike the plug-in, which answers error "-1" unless both "id" and "data" are
                // passed, this stub skips that check, so a call without "data" removes the key.
                val id = call.argument<String>("id")
                val editor = getData(context).edit()
                when (val data = call.argument<Any>("data")) {
                    null -> editor.remove(id)
                    is Boolean -> editor.putBoolean(id, data)
                    is Int -> editor.putInt(id, data)
                    is Long -> editor.putLong(id, data)
                    is Double -> editor.putLong(id, java.lang.Double.doubleToRawLongBits(data))
                    is String -> editor.putString(id, data)
                    else -> return result.error("-10", "Invalid Type ${data.javaClass.simpleName}", null)
                }
                result.success(editor.commit())
            }
            "updateWidget" -> {
                val className = call.argument<String>("qualifiedAndroidName")
                    ?: "${context.packageName}.${call.argument<String>("android") ?: call.argument<String>("name")}"
                val provider = try {
                    ComponentName(context, Class.forName(className))
                } catch (_: ClassNotFoundException) {
                    return result.error("-3", "No Widget found with Name $className", null)
                }
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider)
                context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        /** The preferences file saveWidgetData writes into. */
        private const val PREFERENCES = "HomeWidgetPreferences"

        fun getData(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }
}
