package com.zendevia.livestream

import com.samsung.ecomm.global.shop_app.MainActivity
import com.torbedex.bridge.flutter.models.FWChannelName
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.network.websocket.internal.connector.WebSocketConnectionResponse
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import stubserver.FixedPort
import stubserver.PhoenixServer
import stubserver.SdkServer
import java.io.File

/** Starts the SDK from the Dart side, as the app does, against the server stand-ins. */
internal object LivestreamSdk {
    fun start(folder: File) {
        File(folder, "clients.txt").writeText("shop-app-client\n")
        File(folder, "oauth").mkdirs()
        File(folder, "oauth/token.json").writeText(
            """{"access_token":"token-1","refresh_token":"refresh-1","expires_in":3600,"refresh_token_expires_in":86400}"""
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var started: Any? = null
        MethodChannel(activity.flutterEngine.dartExecutor.dartSide, FWChannelName.TorbeDexModule.rawValue)
            .invokeMethod("init", null, object : MethodChannel.Result {
                override fun success(result: Any?) { started = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
                override fun notImplemented() = Unit
            })
        assertTrue((started as Map<*, *>).let { it["success"] == true || it["reason"] == "AlreadyInitializedError" })
    }

    fun phoenixServer(): PhoenixServer = FixedPort.retryBind { PhoenixServer().also { it.startAndWait() } }

    /** The API and socket stand-ins with the SDK started against them (a test's setUp); [stop] stops both. */
    class Servers(folder: File) {
        val sdkServer: SdkServer = FixedPort.sdkServer(folder)
        val phoenix = phoenixServer().also { start(folder) }
        fun stop() {
            // The SDK's one socket (process-wide) is closed first: left open, it outlives this server and keeps
            // reconnecting with backoff (into this server while it stops, or the next test's), and the next test's
            // join would go out on that socket instead of a fresh one.
            val connector = GlobalDiScope.provide(createKey("", WebSocketConnector::class.java), ParametersHolder())!!
            (runBlocking { connector.connect() } as? WebSocketConnectionResponse.Connected)?.socket?.disconnect()
            phoenix.stop(1000); sdkServer.stop()
        }
    }

    /** Polls until [condition] holds (up to 10 s). */
    fun waitUntil(message: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out: $message")
            Thread.sleep(20)
        }
    }
}
