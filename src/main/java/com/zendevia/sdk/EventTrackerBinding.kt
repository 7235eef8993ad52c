/*
 * Builds the SDK-wide TrackingEventTracker from dependencies registered in the DI module it was
 * created with. Each invocation resolves its collaborators through get, which asks the module for
 * a key made from an optional string qualifier and a class. It then wires them into a tracking
 * repository, three enrichers, a pixel sender, and the engagement and commerce helpers. Each
 * looked-up dependency is read once into a local and handed to every part that needs it.
 * HttpClient is looked up twice, and the parametersHolder argument is not used.
 */
package com.zendevia.sdk

import com.zendevia.authentication.Authenticator
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.commerce.CommerceConfigProvider
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.commerce.engagement.KeyValueLastEngagementEventRepository
import com.zendevia.datatracking.internal.config.local.ConfigCache
import com.zendevia.datatracking.internal.config.remote.ConfigDownloadManager
import com.zendevia.datatracking.internal.config.repo.EventTrackingRepositoryImpl
import com.zendevia.datatracking.internal.enricher.general.BaseEventPropertiesEnricher
import com.zendevia.datatracking.internal.enricher.general.QueryHashEnricher
import com.zendevia.datatracking.internal.enricher.general.UserIdEnricher
import com.zendevia.datatracking.internal.sender.PixelEventSender
import com.zendevia.datatracking.internal.session.EventCounterManager
import com.zendevia.datatracking.internal.tracker.TrackingEventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.network.http.HttpClient
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.storage.KeyValueStorage
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.zendevia.viewoptions.LayoutOption

/**
 * The SDK-wide event tracker (no feed or embed instance): events are enriched with the user,
 * session and app properties and a hash of their parameters, and sent to the pixel server through
 * the tracking-level filter. A playable's VAST tracking URLs come from its video's tracking events on
 * the API (an ad's from its VAST tag).
 */
internal class EventTrackerBinding(private val module: DiModule) : (ParametersHolder) -> EventTracker {
    /**
     * Each call builds new repository, enricher, sender and counter objects. Only the dependencies
     * fetched through get come from the module.
     */
    override fun invoke(parametersHolder: ParametersHolder): EventTracker {
        val authenticator = get(Authenticator::class.java)
        // String bindings are told apart only by qualifier: CLIENT_ID_QUALIFIER here, and
        // DEVICE_ID_QUALIFIER and PIXEL_BASE_URL_QUALIFIER below.
        val clientId = get(String::class.java, "CLIENT_ID_QUALIFIER")
        val environmentInfoProvider = get(EnvironmentInfoProvider::class.java)
        val productInfoProvider = get(ProductInfoProvider::class.java)
        val sessionManager = get(SessionManager::class.java)
        val timeHelper = get(TimeHelper::class.java)
        // filters is an empty array and feedResourceInfoProvider is null, so those hooks get
        // nothing from this binding.
        return TrackingEventTracker(
            // The SDK-wide tracker has no embed: no embed id or feed, and the default feed layout's presentation.
            eventTrackingRepository = EventTrackingRepositoryImpl(ConfigDownloadManager(get(HttpClient::class.java)),
                XmlVastParser(), productInfoProvider, environmentInfoProvider, sessionManager, "", null, clientId,
                Presentation.valueOf(LayoutOption.DEFAULT_FEED_LAYOUT.name), authenticator, ConfigCache()),
            enrichers = listOf(
                BaseEventPropertiesEnricher(environmentInfoProvider, productInfoProvider, "", clientId, null),
                UserIdEnricher(clientId, get(String::class.java, "DEVICE_ID_QUALIFIER"), environmentInfoProvider,
                    productInfoProvider, sessionManager, timeHelper, authenticator),
                QueryHashEnricher(hashEnabled = true),
            ),
            eventSender = PixelEventSender(get(HttpClient::class.java), authenticator,
                get(String::class.java, "PIXEL_BASE_URL_QUALIFIER"), get(TrackingFilter::class.java)),
            sessionManager = sessionManager,
            counterManager = EventCounterManager(sessionManager),
            filters = emptyArray(),
            lastEngagementEventRepository = KeyValueLastEngagementEventRepository(get(KeyValueStorage::class.java)),
            engagementEventFilter = EngagementEventFilter(AsteriskNotationFilterMatcher()),
            commerceSettingsRepository = CommerceConfigProvider(get(EnvironmentSettingsRepository::class.java)),
            timeHelper = timeHelper,
            feedResourceInfoProvider = null,
        )
    }

    /**
     * The qualifier defaults to an empty string, the same key the unqualified bindings are
     * registered under. A fresh empty ParametersHolder is passed, so no per-call parameters reach
     * the provided object.
     */
    private fun <T> get(cls: Class<T>, qualifier: String = ""): T =
        module.provide(createKey(qualifier, cls), ParametersHolder())
}
