package com.zendevia.sdk

import android.content.Context
import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.AuthenticatorFactory
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.featuretoggle.internal.DefaultToggleHub
import com.zendevia.featuretoggle.internal.RemoteToggleRepository
import com.zendevia.featuretoggle.internal.ResourceToggleRepository
import com.zendevia.featuretoggle.internal.StorageToggleRepository
import com.zendevia.featuretoggle.internal.ToggleLogger
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage
import com.zendevia.tracking.filter.LevelTrackingFilter
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.useragent.UserAgentConfigProvider

/**
 * Registers the bindings taken from the config and the server addresses that start-up and tracking
 * read: context, client id, pixel URL, user id, user agent, tracking filter, authenticator,
 * event tracker, feature toggles and purchase tracker. (The cache-setting providers and the player launcher join with their readers.)
 */
internal class FwDiModule(
    private val config: TorbeDexConfig,
    private val oauthAppId: String,
    private val baseUrl: String,
    private val pixelBaseUrl: String,
) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        with(module) {
            singleProvide(Context::class.java, "", ConfigContextProvider(config))
            singleProvide(String::class.java, "CLIENT_ID_QUALIFIER") { oauthAppId }
            singleProvide(String::class.java, "PIXEL_BASE_URL_QUALIFIER") { pixelBaseUrl }
            singleProvide(InternalUserIdProvider::class.java, "", InternalUserIdProviderFactory(config, this))
            singleProvide(UserAgentConfigProvider::class.java, "", UserAgentConfigFactory(this))
            // Read on every check, so a level set after init applies to what is sent from then on.
            singleProvide(TrackingFilter::class.java, "") {
                LevelTrackingFilter { with(FireworkIoc) { trackingLevel.toTrackingLevel() } }
            }
            singleProvide(EventTracker::class.java, "", EventTrackerBinding(this))
            singleProvide(ToggleHub::class.java, "") {
                DefaultToggleHub(
                    ResourceToggleRepository(provide(createKey("", Context::class.java), ParametersHolder())),
                    StorageToggleRepository(provide(createKey("", KeyValueStorage::class.java), ParametersHolder()), ToggleLogger()),
                    RemoteToggleRepository(provide(createKey("", HttpClient::class.java), ParametersHolder()), oauthAppId),
                )
            }
            singleProvide(PurchaseTracker::class.java, "", PurchaseTrackerBinding(this))
            singleProvide(Authenticator::class.java, "") {
                AuthenticatorFactory.create(
                    provide(createKey("", AuthenticatorConfigProvider::class.java), ParametersHolder()),
                    provide(createKey("", HttpClient::class.java), ParametersHolder()),
                )
            }
        }
    }
}
