/*
 * Helpers that drive the app's Flutter bridge from the Dart end in Robolectric tests. They write
 * the files the SDK server reads and send init. They create platform views through the
 * platform-views channel while recording what each view's channel sends to Dart, and they pump the
 * main looper until a condition holds. reply passes a success to a callback and turns any error or
 * not-implemented answer into a test failure.
 */
package com.torbedex.bridge

import android.os.Looper
import com.samsung.ecomm.global.shop_app.MainActivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformViewsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The SDK server stand-in's client list and a signed-in OAuth token in [root]. */
internal fun writeClientAndToken(root: File) {
    File(root, "clients.txt").writeText("shop-app-client\n")
    File(root, "oauth").mkdirs()
    // Both expiry fields are in seconds: the access token lasts 3600 and the refresh token 86400.
    File(root, "oauth/token.json").writeText(
        """{"access_token":"token-1","refresh_token":"refresh-1","expires_in":3600,"refresh_token_expires_in":86400}"""
    )
}

/** Dart's init on the SDK's [channel]: started (or already, by an earlier test). */
internal fun initFromDart(channel: MethodChannel) {
    var started: Any? = null
    // started is read right after invokeMethod, so only a reply given within that call counts;
    // otherwise it stays null and the cast below fails.
    channel.invokeMethod("init", null, reply { started = it })
    val startReply = started as Map<*, *>
    assertTrue(startReply["success"] == true || startReply["reason"] == "AlreadyInitializedError")
}

/** Creates platform view [id] of [viewType] as Dart does; the calls its channel `fw.fondor.channel/[channel]_[id]` makes to Dart. */
internal fun MainActivity.createFromDart(viewType: String, channel: String, id: Int, params: Map<String, Any?>): MutableList<Pair<String, Any?>> {
    val dartSide = flutterEngine!!.dartExecutor.dartSide
    val events = mutableListOf<Pair<String, Any?>>()
    // The recording handler is set before create, so calls the view makes while it is being
    // created are caught; each one is answered with success(null).
    MethodChannel(dartSide, "fw.fondor.channel/${channel}_$id")
        .setMethodCallHandler { call, result -> events += call.method to call.arguments; result.success(null) }
    val encoded = StandardMessageCodec.INSTANCE.encodeMessage(params)
    // The encoded buffer's position() is its byte count; rewind lets get copy from the start.
    val bytes = ByteArray(encoded.position()).also { encoded.rewind(); encoded.get(it) }
    var created: Any? = null
    MethodChannel(dartSide, PlatformViewsController.CHANNEL).invokeMethod(
        "create", mapOf("id" to id, "viewType" to viewType, "params" to bytes), reply { created = it }
    )
    assertEquals(id, created)
    return events
}

internal fun awaitEvent(events: List<Pair<String, Any?>>, name: String): Pair<String, Any?> {
    idleUntil { events.any { it.first == name } }
    return events.first { it.first == name }
}

internal fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    do {
        // Each round runs main-looper tasks due within 20 ms of looper time and then checks; the
        // real sleep gives background threads time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < deadline)
    throw AssertionError("timed out")
}

internal fun reply(onSuccess: (Any?) -> Unit) = object : MethodChannel.Result {
    override fun success(result: Any?) = onSuccess(result)
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = throw AssertionError(errorCode)
    override fun notImplemented() = throw AssertionError("not implemented")
}
