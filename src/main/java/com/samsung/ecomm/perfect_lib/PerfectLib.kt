package com.samsung.ecomm.perfect_lib

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import app.camera.Camera2Controller
import app.ui.components.CaseTab
import app.ui.components.showDeviceTab
import com.renvivel.perfectlib.FramebufferRenderer
import com.renvivel.perfectlib.HandCam
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import talvalin.sdk.SdkUtility
import unnamed.BuiltInErrorHandler
import unnamed.LogLevel
import unnamed.SyncCallback
import unnamed.VTOBand
import unnamed.VTOCase
import unnamed.VTOColor
import unnamed.VTOWatch

/**
 * The perfect_lib plug-in: the Dart side hands it the watch catalogue (products, watches, cases,
 * colours, bands, UI texts) over the `dev.flutter.pigeon.perfect_lib.*` channels, for the try-on's
 * TalvaLinViewModel and tabs to read; it hosts the camera view with the tabs and pipes the app's log broadcasts
 * to Dart.
 */
class PerfectLib : FlutterPlugin {
    private var messenger: BinaryMessenger? = null
    private var context: Context? = null
    private var logReceiver: BroadcastReceiver? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val context = binding.applicationContext
        this.messenger = messenger
        this.context = context
        setUp(messenger)
        PerfectLibSdkChannels.setUp(messenger, context)
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, VtoViewFactory(context.applicationContext as Application))

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getStringExtra("MESSAGE_TYPE") != "LOG_MESSAGE") return
                BasicMessageChannel(messenger, "$PREFIX.LogCallback.onLog", SyncCallback.codec)
                    .send(listOf(intent.getStringExtra("LOG_LEVEL"), intent.getStringExtra("LOG_CONTENT")))
            }
        }
        val filter = IntentFilter(MESSAGE_PIPE)
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        logReceiver = receiver
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        logReceiver?.let { context?.unregisterReceiver(it) }
        logReceiver = null
        messenger?.let { m -> HOST_METHODS.forEach { BasicMessageChannel(m, "$PREFIX.PerfectLibHostApi.$it", SyncCallback.codec).setMessageHandler(null) } }
    }

    private fun setUp(messenger: BinaryMessenger) {
        handle(messenger, "setVtoData") { args, reply ->
            products = args[0] as List<VTOWatch>?
            watches = args[1] as List<VTOWatch>?
            cases = args[2] as List<VTOCase>?
            colors = args[3] as List<VTOColor>?
            bands = args[4] as List<VTOBand>?
            uiTexts = args[5] as Map<String, String>?
            reply(Result.success(null))
        }
    }

    /**
     * The try-on view: opens the back camera through Camera2Controller and hands its frames to a HandCam,
     * with the watch and case tabs over it (while the Dart side keeps them visible). The tree names no
     * channel for the device tab's events, so they go nowhere.
     */
    private class VtoViewFactory(private val application: Application) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
            val controller = Camera2Controller(application)
            val view = FrameLayout(context)
            val viewModel = PerfectLibSdkChannels.viewModel
            view.addView(ComposeView(context).apply {
                setContent { if (viewModel.visible.collectAsState().value) Column { showDeviceTab(viewModel) { _, _ -> }; CaseTab(viewModel) } }
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            try {
                HandCam.create(object : HandCam.CreateCallback2 {
                    override fun onSuccess(handCam: HandCam, renderer: FramebufferRenderer) = handCamCreated(controller, handCam)

                    override fun onFailure(err: Throwable) {
                        controller.sendLogMessage(LogLevel.ERROR, "HandCam create failed: $err")
                    }
                })
            } catch (e: IllegalStateException) {
                controller.sendLogMessage(LogLevel.ERROR, "HandCam create failed: $e")
            }
            controller.startCamera2(context)
            return object : PlatformView {
                override fun getView(): View = view

                override fun dispose() = controller.release()
            }
        }
    }

    companion object {
        private const val PREFIX = "dev.flutter.pigeon.perfect_lib"
        private const val MESSAGE_PIPE = "com.perfect_lib.MESSAGE_PIPE"
        const val VIEW_TYPE = "perfect_lib/vto_view"
        private val HOST_METHODS = mutableSetOf<String>()

        private var products: List<VTOWatch>? = null
        private var watches: List<VTOWatch>? = null
        private var cases: List<VTOCase>? = null
        private var colors: List<VTOColor>? = null
        private var bands: List<VTOBand>? = null
        private var uiTexts: Map<String, String>? = null

        fun getProducts(): List<VTOWatch>? = products

        fun getWatches(): List<VTOWatch>? = watches

        fun getCases(): List<VTOCase>? = cases

        fun getColors(): List<VTOColor>? = colors

        fun getBands(): List<VTOBand>? = bands

        fun getUiTexts(): Map<String, String>? = uiTexts

        /**
         * The try-on view's HandCam: the camera's frames go to it, and the watch applier is made on it, applying
         * again the effect the view model last applied (none before an applier has applied one).
         */
        internal fun handCamCreated(controller: Camera2Controller, handCam: HandCam) {
            controller.setHandCam(handCam)
            SdkUtility.createVtoApplier(handCam, PerfectLibSdkChannels.viewModel.effectGuid)
        }

        /**
         * Answers a host call as pigeon does: [result] on success, [code, message, details] on
         * error, whether [body] throws or replies with a failure.
         */
        internal fun handle(messenger: BinaryMessenger, method: String, body: (List<Any?>, (Result<Any?>) -> Unit) -> Unit) {
            HOST_METHODS += method
            BasicMessageChannel(messenger, "$PREFIX.PerfectLibHostApi.$method", SyncCallback.codec)
                .setMessageHandler { message, reply ->
                    val answer: (Result<Any?>) -> Unit = { result ->
                        reply.reply(result.fold({ listOf(it) }, { BuiltInErrorHandler.wrapError(it) }))
                    }
                    try {
                        body(message as? List<Any?> ?: emptyList(), answer)
                    } catch (exception: Throwable) {
                        answer(Result.failure(exception))
                    }
                }
        }
    }
}
