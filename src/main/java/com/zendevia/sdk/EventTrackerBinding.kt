package com.zendevia.sdk

import com.zendevia.authentication.Authenticator
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.internal.commerce.CommerceConfigProvider
import com.zendevia.datatracking.internal.commerce.engagement.EngagementEventFilter
import com.zendevia.datatracking.internal.commerce.engagement.KeyValueLastEngagementEventRepository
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

/**
 * The SDK-wide event tracker (no feed or embed instance): events are enriched with the user,
 * session and app properties and a hash of their parameters, and sent to the pixel server through
 * the tracking-level filter. The tree has no VAST config source, so events get no VAST model.
 */
internal class EventTrackerBinding(private val module: DiModule) : (ParametersHolder) -> EventTracker {
    override fun invoke(parametersHolder: ParametersHolder): EventTracker {
        val authenticator = get(Authenticator::class.java)
        val clientId = get(String::class.java, "CLIENT_ID_QUALIFIER")
        val environmentInfoProvider = get(EnvironmentInfoProvider::class.java)
        val productInfoProvider = get(ProductInfoProvider::class.java)
        val sessionManager = get(SessionManager::class.java)
        val timeHelper = get(TimeHelper::class.java)
        return TrackingEventTracker(
            eventTrackingRepository = object : EventTrackingRepository {
                override suspend fun getConfigModels(playable: com.zendevia.player.common.Playable) = null
            },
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

    private fun <T> get(cls: Class<T>, qualifier: String = ""): T =
        module.provide(createKey(qualifier, cls), ParametersHolder())
}
