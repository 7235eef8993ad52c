/*
 * Sends sync lifecycle events from the native side to Dart: start, progress, failure and success.
 * Each event goes over its own BasicMessageChannel, built on the given messenger with one shared
 * codec. Each send method builds its channel name from a fixed event prefix plus an optional
 * suffix. It then sends its arguments as a list, or null when there are none, and hands the reply
 * to a handler that turns it into a Result for the caller's callback. All four handlers read
 * replies the same way, so a change to the reply format must be made in each. Nothing here
 * enforces an order between events.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * SyncCallback
 *
 * Supports: onSuccess, onProgress, onStart, onFailure
 */
class SyncCallback(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = "",
) {
    companion object {
        /**
         * A list with more than one element is an error reply, read as code, message and details.
         * A list with zero or one element means success. Any non-list reply, null included,
         * becomes the error from BuiltInErrorHandler.createError.
         */
        private fun handleStartReply(callback: ((Result<Unit>) -> Unit), channelName: String, message: Any?) {
            if (message is List<*>) {
                if (message.size > 1) {
                    // Example: listOf("E1", "bad", null) yields a ChannelException with code E1,
                    // message bad and null details.
                    callback(Result.failure(ChannelException(message[0] as String, message[1] as String, message[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(BuiltInErrorHandler.createError(channelName)))
            }
        }

        /**
         * Created lazily on first use, then shared by all four send methods.
         */
        val codec: MessageCodec<Any?> by lazy { PerfectLibMessageCodec() }
        /**
         * Same reply rules as handleStartReply.
         */
        private fun handleProgressReply(callback: ((Result<Unit>) -> Unit), channelName: String, message: Any?) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(Result.failure(ChannelException(message[0] as String, message[1] as String, message[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(BuiltInErrorHandler.createError(channelName)))
            }
        }
        /**
         * Same reply rules as handleStartReply.
         */
        private fun handleFailureReply(callback: ((Result<Unit>) -> Unit), channelName: String, message: Any?) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(Result.failure(ChannelException(message[0] as String, message[1] as String, message[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(BuiltInErrorHandler.createError(channelName)))
            }
        }
        /**
         * Same reply rules as handleStartReply.
         */
        private fun handleSuccessReply(callback: ((Result<Unit>) -> Unit), channelName: String, message: Any?) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(Result.failure(ChannelException(message[0] as String, message[1] as String, message[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(BuiltInErrorHandler.createError(channelName)))
            }
        }
    }

    fun onFailure(eArg: String, stkArg: String, callback: (Result<Unit>) -> Unit) {
        // With suffix "a" the name ends in ".onFailure.a", while an empty suffix adds nothing.
        // Instances with different suffixes therefore use separate channels.
        val channelName =
            "dev.flutter.pigeon.perfect_lib.ProductsSyncCallback.onFailure" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        // The error text is sent first and the stack text second, in a two-element list.
        BasicMessageChannel(binaryMessenger, channelName, codec).send(listOf(eArg, stkArg)) {
            handleFailureReply(callback, channelName, it)
        }
    }
    fun onProgress(progressArg: Double, callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.perfect_lib.ProductsSyncCallback.onProgress" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        // The progress value is wrapped in a one-element list.
        BasicMessageChannel(binaryMessenger, channelName, codec).send(listOf(progressArg)) {
            handleProgressReply(callback, channelName, it)
        }
    }
    fun onStart(callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.perfect_lib.ProductsSyncCallback.onStart" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        // There is no payload, so null is sent.
        BasicMessageChannel(binaryMessenger, channelName, codec).send(null) {
            handleStartReply(callback, channelName, it)
        }
    }
    fun onSuccess(callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.perfect_lib.ProductsSyncCallback.onSuccess" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        BasicMessageChannel(binaryMessenger, channelName, codec).send(null) {
            handleSuccessReply(callback, channelName, it)
        }
    }
}
