package talvalin.sdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Handler
import android.os.Looper
import com.renvivel.perfectlib.CameraView
import com.renvivel.perfectlib.Configuration
import com.renvivel.perfectlib.Functionality
import com.renvivel.perfectlib.HandCam
import com.renvivel.perfectlib.Path
import com.renvivel.perfectlib.PerfectEffect
import com.renvivel.perfectlib.PerfectLib
import com.renvivel.perfectlib.ProductInfo
import com.renvivel.perfectlib.SkuHandler
import com.renvivel.perfectlib.VtoSetting
import com.renvivel.perfectlib.TalvaLinApplier
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import unnamed.DownloadCallback
import unnamed.LogLevel
import unnamed.ProductEntry
import unnamed.SyncCallback

object SdkUtility {
    private var vtoApplier: TalvaLinApplier? = null

    private val pendingInitCallbacks = mutableListOf<InitCallback>()

    private fun takePendingInitCallbacks(): List<InitCallback> = synchronized(pendingInitCallbacks) {
        pendingInitCallbacks.toList().also { pendingInitCallbacks.clear() }
    }

    private fun deleteDirectory(path: String) {
        File(path).deleteRecursively()
    }

    private fun enableHttpCache(context: Context) {
        val httpCacheDir = File(context.cacheDir, "http")
        // 10 * 1024 * 1024 = 10,485,760 bytes; the toLong applies to 1024 only, and the product is
        // widened to Long.
        val httpCacheSize = 10 * 1024 * 1024.toLong() // 10 MiB

        try {
            HttpResponseCache.install(httpCacheDir, httpCacheSize)
            logMessage(context, LogLevel.INFO, "SdkUtility [enableHttpCache] success")
        } catch (e: IOException) {
            logMessage(context, LogLevel.ERROR, "SdkUtility [enableHttpCache] failed")
        }
    }


    private fun findModelDirectoryName(context: Context): String? {
        val supportFilesDir = File("${context.filesDir.path}/TalvaLin/SupportFiles")
        if (supportFilesDir.exists() && supportFilesDir.isDirectory) {
            val files = supportFilesDir.listFiles() ?: return null

            // Find the first directory
            val directory = files.find { it.isDirectory } ?: return null

            // Get the directory name
            return directory.name
        }
        return null
    }


    private fun getFileNameFromUrl(urlString: String, withExtension: Boolean = false): String? {
        val uri = Uri.parse(urlString)

        // Get the file name
        val fileName = uri.lastPathSegment

        // Remove the file extension
        return if (withExtension) {
            fileName
        } else {
            // With no dot the whole segment is returned unchanged; only the last dot is cut, so
            // "a.b.zip" gives "a.b".
            fileName?.substringBeforeLast(".")
        }
    }

    /**
     * Retrieves the path for storing SupportFiles.
     *
     * @return The path of the support files directory.
     */
    private fun supportFilesPath(context: Context): String {
        return context.filesDir.path + "/TalvaLin/SupportFiles"
    }


    /**
     * Applies the specified effect
     *
     * @param guid The GUID of the effect to be applied.
     */
    fun applyEffect(guid: String): CompletableDeferred<Unit> {
        val deferred = CompletableDeferred<Unit>()

        // The same GUID is used as both product and SKU GUID.
        val vtoSetting = VtoSetting.builder().setProductGuid(guid).setSkuGuid(guid).build()

        // When no applier exists the safe call yields null and the run block fails the deferred
        // instead of leaving it pending forever.
        vtoApplier?.apply(listOf(vtoSetting), object : TalvaLinApplier.ApplyCallback {
            override fun onSuccess(p0: Bitmap?) {
                deferred.complete(Unit)
            }

            override fun onFailure(throwable: Throwable) {
                deferred.completeExceptionally(
                    Throwable(Exception("SdkUtility Failed to apply effect with guid: $guid, error: $throwable"))
                )
            }
        }) ?: run {
            deferred.completeExceptionally(
                Throwable(Exception("SdkUtility VTO Applier not created, try calling SDKUtility.setupApplier() first"))
            )
        }

        return deferred
    }


    /**
     * Checks if all required model files exist in the support files directory.
     *
     * @return True if all required model files exist, otherwise false.
     */
    fun hasModelFiles(context: Context): Boolean {
        // The archive is unpacked in its model directory, the folder initSdk gives the SDK as its model path.
        val supportFilesPath = "${supportFilesPath(context)}/${findModelDirectoryName(context)}"
        val expectedFiles = listOf(
            "handpalm_detector_231003.mnn",
            "wrist_back_tracking_model_231003.mnn",
            "wrist_front_tracking_model_231003.mnn",
            "wrist_occluder.mtl",
            "wrist_occluder.obj",
            "wrist_pose_model_230118.mnn"
        )

        // Only existence is checked; a truncated or empty file still counts as present.
        for (fileName in expectedFiles) {
            val file = File("$supportFilesPath/$fileName")
            if (!file.exists()) {
                return false
            }
        }

        return true
    }


    /**
     * Clears all applied effects.
     *
     * This method removes all effects that have been applied by the applier
     * instance. The effects are cleared asynchronously, and a callback provides
     * feedback on whether the operation was successful.
     *
     * @return A deferred that completes if all effects have been cleared successfully,
     * or completes exceptionally if the operation fails.
     */
    fun clearAllEffects(): CompletableDeferred<Unit> {
        val deferred = CompletableDeferred<Unit>()

        // Same null path as applyEffect: without an applier the deferred completes exceptionally
        // at once.
        vtoApplier?.clearAllEffects(object : TalvaLinApplier.ApplyCallback {
            override fun onSuccess(p0: Bitmap?) {
                deferred.complete(Unit)
            }

            override fun onFailure(throwable: Throwable) {
                deferred.completeExceptionally(
                    Throwable(Exception("SdkUtility Failed to clear applied effects, error: $throwable"))
                )
            }
        })
            ?: run {
                deferred.completeExceptionally(
                    Throwable(Exception("SdkUtility VTO Applier not created, try calling SDKUtility.setupApplier() first"))
                )
            }

        return deferred
    }


    /**
     * Downloads a model file from the specified URL and deletes outdated model
     * files if applicable.
     *
     * @param url The URL to download the file from.
     * @param downloadCallback The DownloadCallback object for tracking the progress and status of the download.
     */
    fun downloadFile(context: Context, url: String, downloadCallback: DownloadCallback?) {
        try {
            // Read before the download starts, so onSuccess deletes the directory that was current
            // beforehand, not the one just written.
            val zipModelDirectoryName = findModelDirectoryName(context)

            val fileName = getFileNameFromUrl(url)
                ?: throw Exception("Unable to read file name from url $url")

            val fullFileName = getFileNameFromUrl(url, true)
                ?: throw Exception("Unable to read file name from url $url")

            // The archive's base name becomes the directory holding the download, so
            // findModelDirectoryName later returns it and checkSupportFileChanged compares against
            // it. For ".../models_v2.zip" the file lands at SupportFiles/models_v2/models_v2.zip.
            val savePath = File("${supportFilesPath(context)}/$fileName", fullFileName)

            val downloadTask =
                DownloadTask(url, object : DownloadProgressListener {
                    override fun onProgress(progress: Double) {
                        downloadCallback?.onProgress(progress) {}
                    }

                    override fun onSuccess() {
                        // Clean up the previous model directory
                        zipModelDirectoryName?.takeIf { it != fileName }?.let {
                            deleteDirectory("${supportFilesPath(context)}/$it")
                        }

                        downloadCallback?.onSuccess {}
                    }

                    override fun onFailure(e: java.lang.Exception) {
                        // Remove incomplete files
                        deleteDirectory("${supportFilesPath(context)}/$fileName")

                        downloadCallback?.onFailure(
                            "Failed to download file",
                            e.toString()
                        ) {}
                    }

                    override fun onStart() {
                        downloadCallback?.onStart {}
                    }

                }, savePath)

            // Runs on a raw thread, so every listener method below is called off the main thread.
            val thread = Thread(downloadTask)
            thread.start()

        } catch (e: java.lang.Exception) {
            downloadCallback?.onFailure("Failed to download file", e.toString()) {}
        }
    }


    /**
     * Creates a HandCam instance for capturing and processing input from the provided CameraView.
     *
     * @param cameraView The CameraView object used for capturing input frames.
     * @param callback The create callback to notify the result.
     */
    fun createHandCam(
        cameraView: CameraView,
        callback: HandCam.CreateCallback
    ) {
        HandCam.create(cameraView, callback)
    }


    /**
     * Delivers the list of product entries to the callback.
     *
     * Each product entry contains the following information:
     * - guid: The GUID of the product.
     * - longName: The longName name of the product.
     * - price: The number parsed from the name of the product's first SKU.
     * Products without SKUs or without a numeric SKU name are skipped.
     */
    fun getProductList(callback: (Result<List<ProductEntry>>) -> Unit) {
        val skuHandler = SkuHandler.getInstance()!!

        skuHandler.getListByEffect(PerfectEffect.WATCH, object : SkuHandler.GetListCallback {
            override fun onSuccess(p0: List<ProductInfo>?) {
                if (p0 != null) {
                    // An empty list from the SDK succeeds with an empty list; only a null list is
                    // a failure.
                    callback(Result.success(p0.mapNotNull { entry ->
                        if (entry.skus.isNotEmpty()) {
                            // Price comes from the first SKU's name; a name that is not a number,
                            // such as "Silver", drops the whole product from the list.
                            entry.skus.first().name.toDoubleOrNull()
                                ?.let { price ->
                                    ProductEntry(
                                        entry.guid,
                                        entry.longName,
                                        price
                                    )
                                }
                        } else {
                            null
                        }
                    }))
                } else {
                    callback(Result.failure(Exception("getListByEffect returned null")))
                }

            }

            override fun onFailure(p0: Throwable?) {
                // Wrapping a null cause still yields a failure Result with no message.
                callback(Result.failure(Exception(p0)))
            }
        })
    }


    /**
     * Initializes the SDK with provided parameters.
     *
     * @param applicationContext The application context to use for initialization.
     * @param countryCode The country code for localization.
     * @param localeCode The locale code for language settings.
     * @param userId The user ID, which can be null.
     * @param cacheSizeInMb The size of the cache in megabytes (default is 50).
     * @param callback The initialization callback to notify the result.
     * @param doPreload Whether to preload resources during initialization.
     */
    fun initSdk(
        applicationContext: Context,
        countryCode: String,
        localeCode: String,
        userId: String? = null,
        cacheSizeInMb: Int = 50,
        callback: InitCallback,
        doPreload: Boolean
    ) {
        // A second call while INITIALIZING is called back when the first initialization ends; an
        // already INITIALIZED SDK gets onInitialized, posted to the main thread to match the thread
        // the init callback is expected on.
        if (isSdkStarted()) {
            if (PerfectLib.getState() == PerfectLib.State.INITIALIZED) {
                Handler(Looper.getMainLooper()).post { callback.onInitialized() }
            } else {
                synchronized(pendingInitCallbacks) { pendingInitCallbacks.add(callback) }
            }
            return
        }

        // Installed before init so the SDK's HTTP traffic can use the response cache.
        enableHttpCache(applicationContext)
        logMessage(
            applicationContext,
            LogLevel.INFO,
            "SdkUtility SDK version= + " + PerfectLib.getVersion()
        )

        val initialCallback = object : PerfectLib.InitialCallback {
            override fun onFailure(throwable: Throwable, preloadError: Map<String, Throwable>) {
                logMessage(
                    applicationContext,
                    LogLevel.ERROR,
                    "SdkUtility SDK init failed. preload error=$preloadError"
                )
                callback.onFailure(throwable)
                takePendingInitCallbacks().forEach { it.onFailure(throwable) }
            }

            override fun onInitialized(
                availableFunctionalities: Set<Functionality>,
                preloadError: Map<String, Throwable>
            ) {
                // Country and locale are applied only after init succeeds; if either is rejected
                // the caller gets onFailure even though the SDK itself is initialized.
                takePendingInitCallbacks().forEach { it.onInitialized() }
                PerfectLib.setMaxCacheSize(cacheSizeInMb)

                if (!PerfectLib.setCountryCode(countryCode)) {
                    callback.onFailure(Throwable(Exception("Failed to set country code $countryCode ")))
                    return
                }

                if (!PerfectLib.setLocaleCode(localeCode)) {
                    callback.onFailure(Throwable(Exception("Failed to set locale code $localeCode")))
                    return
                }
                logMessage(
                    applicationContext,
                    LogLevel.INFO,
                    "SdkUtility [onInitialized] availableFunctionalities=$availableFunctionalities"
                )

                callback.onInitialized()
            }
        }

        val modelFileName = findModelDirectoryName(applicationContext)

        // When no model directory exists, the string template turns null into the literal segment
        // "null", so the path points at a directory that is not there.
        val modelFilePath = "${supportFilesPath(applicationContext)}/$modelFileName"

        PerfectLib.init(
            applicationContext,
            Configuration.builder()
                .setModelPath(PerfectLib.ModelPath.file(modelFilePath))
                .setPreloadPath(if (doPreload) Path.assets("PreloadedFiles") else null)
                .setMappingMode(true)
                .setUserId(userId)
                .build(),
            initialCallback
        )
    }


    /**
     * Checks if the product needs an update.
     *
     * @param callback The callback function to notify if the product needs an update.
     */
    fun checkNeedToUpdate(callback: (Result<Boolean>) -> Unit) {
        val skuHandler = SkuHandler.getInstance()!!

        skuHandler.checkNeedToUpdateByEffect(PerfectEffect.WATCH,
            object : SkuHandler.CheckNeedToUpdateCallback {
                override fun onSuccess(p0: Boolean) {
                    callback(Result.success(p0))
                }

                override fun onFailure(p0: Throwable?) {
                    callback(Result.failure(Exception(p0)))
                }
            })
    }


    /**
     * Check if the support file has changed.
     *
     * @param url The URL of the support file.
     * @param callback Callback function to be called with the result.
     */
    fun checkSupportFileChanged(
        applicationContext: Context,
        url: String,
        callback: (Result<Boolean>) -> Unit
    ) {
        try {
            val fileName = getFileNameFromUrl(url) ?: throw Exception("Unable to read file name from url $url")
            val zipModelDirectoryName = findModelDirectoryName(applicationContext)

            // A null directory name (nothing downloaded yet) never equals a file name, so this
            // reports a change.
            val hasChanged = fileName != zipModelDirectoryName
            callback(Result.success(hasChanged))
        } catch (e: Exception) {
            callback(Result.failure(e))
        }
    }


    /**
     * Checks if the SDK is initializing or already initialized.
     */
    private fun isSdkStarted(): Boolean {
        // getState is read twice; a state change between the reads can make both comparisons miss.
        return PerfectLib.getState() == PerfectLib.State.INITIALIZING ||
                PerfectLib.getState() == PerfectLib.State.INITIALIZED
    }

    /**
     * Logs a message in the specified log level.
     *
     * @param applicationContext The context used to send the log broadcast.
     * @param logLevel The log level.
     * @param message The log message content.
     */
    fun logMessage(applicationContext: Context, logLevel: LogLevel, message: String) {
        val intent = Intent().apply {
            putExtra("MESSAGE_TYPE", "LOG_MESSAGE")
            putExtra("LOG_LEVEL", logLevel.toString())
            putExtra("LOG_CONTENT", message)
            // Limiting the broadcast to the app's own package keeps other apps from receiving log
            // content.
            setPackage(applicationContext.packageName)
            action = "com.perfect_lib.MESSAGE_PIPE"
        }
        applicationContext.sendBroadcast(intent)
    }


    /**
     * Creates a VTO (Virtual Try-On) Applier instance based on the provided HandCam instance and an optional default SKU guid.
     *
     * @param handCam The HandCam instance to build the VTO Applier with.
     * @param defaultGuid The optional default SKU guid to apply to VTO Applier

     */
    fun createVtoApplier(handCam: HandCam?, defaultGuid: String?) {
        TalvaLinApplier.create(handCam, object : TalvaLinApplier.CreateCallback {
            override fun onSuccess(p0: TalvaLinApplier?) {
                // Replaces any earlier applier; applyEffect and clearAllEffects always use the
                // latest one set here.
                vtoApplier = p0

                if (defaultGuid != null) {
                    // The returned deferred is not awaited, so a failure to apply the default GUID
                    // is not reported.
                    applyEffect(defaultGuid)
                }
            }

            override fun onFailure(p0: Throwable?) {
                // Thrown from inside the SDK callback, so it surfaces on whatever thread invokes
                // onFailure, not to the caller of createVtoApplier.
                throw Exception("Failed to create TalvaLinApplier")
            }
        })
    }


    /**
     * Syncs all products with their latest information.
     *
     * @param productsSyncCallback A callback function that receives progress updates during the synchronization process.
     */
    fun syncProducts(productsSyncCallback: SyncCallback?) {
        val skuHandler = SkuHandler.getInstance()!!

        // onStart fires before the sync request is issued, so it is reported even if the request
        // then fails at once.
        productsSyncCallback?.onStart {}

        skuHandler.syncServerByEffect(
            PerfectEffect.WATCH,
            object : SkuHandler.SyncServerCallback {
                override fun onSuccess() {
                    productsSyncCallback?.onSuccess {}
                }

                override fun onFailure(p0: Throwable?) {
                    productsSyncCallback?.onFailure(
                        "Failed to download file",
                        "$p0"
                    ) {}
                }

                override fun progress(p0: Double) {
                    productsSyncCallback?.onProgress(p0) {}
                }
            }
        )

    }

}
