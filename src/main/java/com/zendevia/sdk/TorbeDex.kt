package com.zendevia.sdk

import com.zendevia.common.locale.LocaleController
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.sdk.internal.PlayerLauncher
import com.zendevia.shopping.Shopping
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Locale

/** The SDK's public entry point. Calls other than initialize do nothing before init has succeeded. */
object TorbeDex {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The shopping settings and listeners of the SDK's video shopping; throws before init has succeeded. */
    val shopping: Shopping
        get() = checkNotNull(GlobalDiScope.provideOrNull(createKey("", Shopping::class.java), ParametersHolder())) {
            "The SDK is not initialized"
        }

    /**
     * Starts the SDK. A blank client id, or a start-up step that fails, is reported as
     * InitializationError; a second init as AlreadyInitializedError.
     */
    fun initialize(
        config: TorbeDexConfig,
        onSuccess: (() -> Unit)? = null,
        onError: ((FireworkInitError) -> Unit)? = null,
    ) {
        if (config.clientId.isBlank()) {
            onError?.invoke(FireworkInitError.InitializationError)
            return
        }
        try {
            FireworkIoc.init(config, onSuccess, onError)
        } catch (e: IllegalStateException) {
            onError?.invoke(FireworkInitError.InitializationError)
        }
    }

    /** How much the SDK tracks from now on. */
    fun setDataTrackingLevel(level: FwTrackingLevel) {
        FireworkIoc.trackingLevel = level
    }

    /** The language the SDK shows its texts in, as a language tag; null for the device's. */
    fun changeAppLanguage(language: String?) {
        val locale = if (language.isNullOrBlank()) Locale.getDefault() else Locale.forLanguageTag(language)
        GlobalDiScope.provideOrNull(createKey("", LocaleController::class.java), ParametersHolder())?.setLocale(locale)
    }

    /**
     * Opens the full-screen player on a shared video link with [viewOptions]' player settings;
     * fails before init has succeeded, or for an empty link.
     */
    fun openVideoPlayer(url: String, viewOptions: ViewOptions = ViewOptions.Builder().build()): PlayerLaunchResult {
        val launcher = GlobalDiScope.provideOrNull(createKey("", PlayerLauncher::class.java), ParametersHolder())
            ?: return PlayerLaunchResult.Failure("The SDK is not initialized")
        return launcher.launch(url, viewOptions)
    }

    /** Reports a purchase made in the host app. */
    fun trackPurchase(
        orderId: String,
        value: Double? = null,
        currencyCode: String? = null,
        countryCode: String? = null,
        additionalInfo: Map<String, String> = emptyMap(),
    ) {
        val tracker = GlobalDiScope.provideOrNull(createKey("", PurchaseTracker::class.java), ParametersHolder()) ?: return
        scope.launch { tracker.trackPurchase(orderId, value, currencyCode, countryCode, additionalInfo) }
    }
}
