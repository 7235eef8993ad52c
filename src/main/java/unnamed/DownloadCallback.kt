/*
 * Sends the model download's lifecycle events to Dart over pigeon message channels, one channel
 * per event method, and reports the outcome of each send to the caller's callback as a Kotlin
 * Result.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * DownloadCallback: the model download's events to the Dart side.
 *
 * Supports: onStart, onProgress, onSuccess, onFailure
 */
class DownloadCallback(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = "",
) {
    private fun send(method: String, args: Any?, callback: (Result<Unit>) -> Unit) {
        // With the suffix "a", the progress channel is
        // "dev.flutter.pigeon.perfect_lib.DownloadCallback.onProgress.a"; an empty suffix adds
        // nothing to the name.
        val channelName =
            "dev.flutter.pigeon.perfect_lib.DownloadCallback.$method" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        BasicMessageChannel(binaryMessenger, channelName, SyncCallback.codec).send(args) {
            // A list reply with at most one element means delivered, and a longer one holds the
            // code, message and details of a Dart-side error. Any other reply, null included,
            // means the channel could not be reached.
            if (it is List<*>) {
                if (it.size > 1) {
                    callback(Result.failure(ChannelException(it[0] as String, it[1] as String, it[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(BuiltInErrorHandler.createError(channelName)))
            }
        }
    }

    fun onStart(callback: (Result<Unit>) -> Unit) = send("onStart", null, callback)

    fun onProgress(progressArg: Double, callback: (Result<Unit>) -> Unit) = send("onProgress", listOf(progressArg), callback)

    fun onSuccess(callback: (Result<Unit>) -> Unit) = send("onSuccess", null, callback)

    fun onFailure(eArg: String, stkArg: String, callback: (Result<Unit>) -> Unit) = send("onFailure", listOf(eArg, stkArg), callback)
}
