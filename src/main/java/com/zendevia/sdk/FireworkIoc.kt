package com.zendevia.sdk

import android.content.pm.PackageManager
import com.zendevia.authentication.Authenticator
import com.zendevia.channelconn.channelConnModule
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.locale.localeModule
import com.zendevia.common.productinfo.commonServiceModule
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.startDi
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.environmentSettingsModule
import com.zendevia.error.player.PipEnterError
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import com.zendevia.livestream.livestreamServiceModule
import com.zendevia.player.common.widget.poll.pollFeatureModule
import com.zendevia.player.common.widget.question.questionFeatureModule
import com.zendevia.livestream.singlehost.SingleHostLivestreamPlayerInitializer
import com.zendevia.logger.Logger
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.pip.pipFeatureModule
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.feed.fullscreen.fullscreenModule
import com.zendevia.remotelogger.RemoteLoggerFactory
import com.zendevia.sdk.internal.FwLogAppenderAdapter
import com.zendevia.sdk.internal.timber.TimberLogAppender
import com.zendevia.analyticsevents.hostAppAnalyticsServiceModule
import com.zendevia.shopping.shoppingServiceModule
import com.zendevia.sdk.internal.playerLauncherModule
import com.zendevia.cta.ctaFeatureModule
import com.zendevia.datatracking.EventTracker
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.utility.getApplicationInfoCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds SDK startup and the PiP entry points; everything resolves from GlobalDiScope, so nothing
 * here works until init has run startDi.
 */
internal object FireworkIoc {

    var trackingLevel: FwTrackingLevel = FwTrackingLevel.ALL

    private const val PIXEL_BASE_URL_METADATA_KEY = "fw_pixel_base_url"
    private const val BASE_URL_METADATA_KEY = "fw_base_url"
    private const val WEB_SOCKET_METADATA_KEY = "fw_web_socket"
    private const val DISK_CACHE_INVALIDATE_TIME_IN_MILLIS = 864_000_000L
    private const val ADS_CONFIG_REDIRECT_RETRIES_COUNT = 5

    private fun startDi(
        basicModule: DiModule,
        coreModule: DiModule,
        torbeDexConfig: TorbeDexConfig,
        webSocket: String
    ) {
        // Basic and core modules are registered first because createExtendedModule, evaluated
        // inside this block, resolves providers from them.
        startDi {
            modules(
                basicModule,
                coreModule,
                commonServiceModule,
                localeModule,
                pipFeatureModule,
                fullscreenModule,
                channelConnModule,
                livestreamServiceModule,
                SingleHostLivestreamPlayerInitializer().livestreamPlayerModule,
                environmentSettingsModule,
                hostAppAnalyticsServiceModule,
                shoppingServiceModule,
                DiModule().apply { singleProvide<GlobalAudioManager> { GlobalAudioManager(inject()) } },
                questionFeatureModule,
                pollFeatureModule,
                ctaFeatureModule,
                playerLauncherModule
            )
            modules(torbeDexConfig.createExtendedModule(webSocket))
        }
    }

    internal fun closePip() {
        // Quietly does nothing before init, since no PipCommander is bound yet.
        GlobalDiScope.provideOrNull(createKey("", PipCommander::class.java), ParametersHolder())?.closePip()
    }

    internal fun enterPip(onSuccess: ((Boolean) -> Unit)?, onError: ((PipEnterError) -> Unit)?) {
        // Before init onError gets SdkIsNotInitialized instead of a silent no-op.
        GlobalDiScope.provideOrNull(createKey("", PipCommander::class.java), ParametersHolder())?.enterPip(
            true,
            onSuccess,
            onError
        ) ?: onError?.invoke(PipEnterError.SdkIsNotInitialized)
    }

    internal fun isInPip(): Boolean {
        // Reports false when the SDK is not initialized.
        return GlobalDiScope.provideOrNull(createKey("", PipObservable::class.java), ParametersHolder())
            ?.isInPipMode(null) ?: false
    }

    /**
     * Serialized on this object so two concurrent calls cannot both pass the initialized check; a
     * second call reports AlreadyInitializedError and changes nothing.
     */
    internal fun init(
        torbeDexConfig: TorbeDexConfig,
        onSuccess: (() -> Unit)? = null,
        onError: ((FireworkInitError) -> Unit)? = null
    ): Unit = synchronized(this@FireworkIoc) {
        if (SdkStateHolder.isSdkInitialized()) {
            onError?.invoke(FireworkInitError.AlreadyInitializedError)
            return@synchronized
        }
        val context = torbeDexConfig.context
        // metaData is null when the manifest declares no meta-data, so each URL falls back to its
        // built-in default via the elvis.
        val metaData = context.getApplicationInfoCompat(PackageManager.GET_META_DATA).metaData
        val baseUrl = metaData?.getString(BASE_URL_METADATA_KEY, "https://api.sdk.example")
            ?: "https://api.sdk.example"
        val pixelBaseUrl = metaData?.getString(PIXEL_BASE_URL_METADATA_KEY, "https://pixel.sdk.example/")
            ?: "https://pixel.sdk.example/"
        val webSocketUrl = metaData?.getString(WEB_SOCKET_METADATA_KEY, "wss://api.sdk.example/socket/websocket")
            ?: "wss://api.sdk.example/socket/websocket"
        torbeDexConfig.logAppender?.let { appender ->
            Logger.registerAppender(FwLogAppenderAdapter(appender))
        }
        // Timber is registered after any caller appender, so both receive log output; registration
        // order is the only difference.
        Logger.registerAppender(TimberLogAppender())
        val basicModule = torbeDexConfig.createBasicModule(baseUrl, pixelBaseUrl, torbeDexConfig.clientId)
        val coreModule = createCoreModule(baseUrl)
        // Must run before the remote log appender below, whose dependencies are all read back from
        // the global scope this call fills.
        startDi(basicModule, coreModule, torbeDexConfig, webSocketUrl)
        // Each checkNotNull turns a missing binding into an IllegalStateException naming the type,
        // thrown while the lock is held and before the SDK is marked initialized.
        RemoteLoggerFactory.createRemoteLogAppender(
            checkNotNull(GlobalDiScope.provide(createKey("", TrackingFilter::class.java), ParametersHolder())) {
                "No value found for type " + TrackingFilter::class.java
            },
            checkNotNull(
                GlobalDiScope.provide(createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java), ParametersHolder())
            ) {
                "No value found for type " + String::class.java
            },
            checkNotNull(GlobalDiScope.provide(createKey("", Authenticator::class.java), ParametersHolder())) {
                "No value found for type " + Authenticator::class.java
            },
            checkNotNull(GlobalDiScope.provide(createKey("", HttpClient::class.java), ParametersHolder())) {
                "No value found for type " + HttpClient::class.java
            },
            checkNotNull(
                GlobalDiScope.provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder())
            ) {
                "No value found for type " + String::class.java
            },
            checkNotNull(
                GlobalDiScope.provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder())
            ) {
                "No value found for type " + String::class.java
            },
            checkNotNull(
                GlobalDiScope.provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder())
            ) {
                "No value found for type " + EnvironmentInfoProvider::class.java
            },
            checkNotNull(GlobalDiScope.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder())) {
                "No value found for type " + ProductInfoProvider::class.java
            },
            checkNotNull(GlobalDiScope.provide(createKey("", SessionManager::class.java), ParametersHolder())) {
                "No value found for type " + SessionManager::class.java
            },
            checkNotNull(GlobalDiScope.provide(createKey("", TimeHelper::class.java), ParametersHolder())) {
                "No value found for type " + TimeHelper::class.java
            }
        ).also {
            Logger.registerAppender(it)
        }
        // The event tracker follows the session from here on (session events go to the pixel server).
        GlobalDiScope.provideOrNull(createKey("", EventTracker::class.java), ParametersHolder())
        CoroutineScope(Dispatchers.IO).launch { }
        // A caller-supplied image loader replaces the default one, so only one disk cache is
        // invalidated.
        if (torbeDexConfig.imageLoaderImpl != null){
            torbeDexConfig.imageLoaderImpl?.invalidateDiskCacheIfNeeded()
        }else {
            FireworkImageLoaderFactory.createInstance(context).invalidateDiskCacheIfNeeded()
        }
        // Marked initialized only after every step succeeded; an exception above leaves the state
        // unset so init can be retried.
        SdkStateHolder.sdkInitialized()
        onSuccess?.invoke()
    }

    private fun createCoreModule(baseUrl: String) = module(
        CoreModuleBindings(
            baseUrl
        )
    )

    private fun TorbeDexConfig.createBasicModule(baseUrl: String, pixelBaseUrl: String, oauthAppId: String) = module(
        FwDiModule(
            this,
            oauthAppId,
            baseUrl,
            pixelBaseUrl,
        )
    )

    private fun TorbeDexConfig.createExtendedModule(webSocket: String): DiModule {
        // Resolved from the global scope, so this only works once the basic and core modules are
        // already registered.
        val internalUserIdProvider = checkNotNull(
            GlobalDiScope.provide(createKey("", InternalUserIdProvider::class.java), ParametersHolder())
        ) {
            "No value found for type " + InternalUserIdProvider::class.java
        }
        val uniqueIdProvider = checkNotNull(
            GlobalDiScope.provide(createKey("", UniqueIdProvider::class.java), ParametersHolder())
        ) {
            "No value found for type " + UniqueIdProvider::class.java
        }
        return module(
            ExtendedModuleBindings(
                internalUserIdProvider,
                this,
                uniqueIdProvider,
                webSocket
            )
        )
    }

    /**
     * Exhaustive over FwTrackingLevel, so adding a value there breaks compilation here until it is
     * mapped.
     */
    internal fun FwTrackingLevel.toTrackingLevel(): TrackingLevel {
        return when (this) {
            FwTrackingLevel.ALL -> TrackingLevel.ALL
            FwTrackingLevel.ESSENTIAL_ONLY -> TrackingLevel.ESSENTIAL_ONLY
            FwTrackingLevel.NONE -> TrackingLevel.NONE
        }
    }
}
