/*
 * Registers the Dart side's calls by name through PerfectLib.handle; each handler gets the call's
 * positional arguments and a reply function that takes a Kotlin Result. SDK jobs go to SdkUtility,
 * and try-on selection goes to the shared, lazily built viewModel. Some handlers reply only when
 * the SDK's callback or Deferred finishes. Others reply as soon as the job starts, and the
 * download and sync progress reaches Dart through DownloadCallback and SyncCallback, which are
 * built on the same messenger.
 */
package com.samsung.ecomm.perfect_lib

import android.content.Context
import app.camera.TalvaLinViewModel
import io.flutter.plugin.common.BinaryMessenger
import talvalin.sdk.InitCallback
import talvalin.sdk.SdkUtility
import unnamed.DownloadCallback
import unnamed.SyncCallback
import unnamed.ToggleMessage

/**
 * The SDK's half of the perfect_lib host API: SdkUtility's jobs and the try-on selection, called
 * from the Dart side. PerfectLib.onAttachedToEngine calls [setUp] once SdkUtility and
 * TalvaLinViewModel compile.
 */
internal object PerfectLibSdkChannels {
    /** The try-on's selection state, shared by the camera view and the Dart calls. */
    val viewModel: TalvaLinViewModel by lazy { TalvaLinViewModel() }

    fun setUp(messenger: BinaryMessenger, context: Context) {
        // Argument order: 0 and 1 are strings, 2 is a nullable string, 3 is a number and 4 a
        // boolean. Index 3 may arrive as any Number and is truncated by toInt (30.0 becomes 30);
        // when it is null it becomes 50.
        PerfectLib.handle(messenger, "initSdk") { args, reply ->
            SdkUtility.initSdk(
                context, args[0] as String, args[1] as String, args[2] as String?,
                (args[3] as Number?)?.toInt() ?: 50,
                object : InitCallback {
                    // The reply is sent from inside the SDK's callback, so the Dart future
                    // completes only when init succeeds or fails.
                    override fun onInitialized() = reply(Result.success(null))

                    override fun onFailure(throwable: Throwable) = reply(Result.failure(throwable))
                },
                args[4] as Boolean
            )
        }
        PerfectLib.handle(messenger, "hasModelFiles") { _, reply -> reply(Result.success(SdkUtility.hasModelFiles(context))) }
        // Only starts the download; this reply does not wait for it, and progress travels through
        // DownloadCallback.
        PerfectLib.handle(messenger, "downloadFile") { args, reply ->
            SdkUtility.downloadFile(context, args[0] as String, DownloadCallback(messenger))
            reply(Result.success(null))
        }
        PerfectLib.handle(messenger, "checkSupportFileChanged") { args, reply ->
            SdkUtility.checkSupportFileChanged(context, args[0] as String) { reply(it) }
        }
        PerfectLib.handle(messenger, "getProductList") { _, reply -> SdkUtility.getProductList { reply(it) } }
        PerfectLib.handle(messenger, "checkNeedToUpdate") { _, reply -> SdkUtility.checkNeedToUpdate { reply(it) } }
        // Same pattern as downloadFile: the immediate reply only means the sync was started.
        PerfectLib.handle(messenger, "syncProducts") { _, reply ->
            SdkUtility.syncProducts(SyncCallback(messenger))
            reply(Result.success(null))
        }
        PerfectLib.handle(messenger, "loadWatches") { _, reply ->
            viewModel.updateLabels()
            viewModel.loadWatches(context)
            reply(Result.success(null))
        }
        PerfectLib.handle(messenger, "selectByGuid") { args, reply ->
            viewModel.selectByGuid(context, args[0] as String?)
            reply(Result.success(null))
        }
        PerfectLib.handle(messenger, "setVisible") { args, reply ->
            viewModel.setVisible((args[0] as ToggleMessage).enable ?: true)
            reply(Result.success(null))
        }
        PerfectLib.handle(messenger, "applyEffect") { args, reply ->
            val deferred = SdkUtility.applyEffect(args[0] as String)
            // invokeOnCompletion passes null on normal completion and the Throwable when the
            // Deferred fails or is cancelled, and each case becomes the matching Result.
            deferred.invokeOnCompletion { reply(if (it == null) Result.success(null) else Result.failure(it)) }
        }
        PerfectLib.handle(messenger, "clearAllEffects") { _, reply ->
            val deferred = SdkUtility.clearAllEffects()
            deferred.invokeOnCompletion { reply(if (it == null) Result.success(null) else Result.failure(it)) }
        }
    }
}
