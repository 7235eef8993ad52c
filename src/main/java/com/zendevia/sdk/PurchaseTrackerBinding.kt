package com.zendevia.sdk

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.internal.commerce.PixelPurchaseTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.internal.EventPayloadBuilder
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

/** Builds the purchase tracker from the module's lookups when it is first provided. */
internal class PurchaseTrackerBinding(private val module: DiModule) : (ParametersHolder) -> PurchaseTracker {
    override fun invoke(parametersHolder: ParametersHolder): PurchaseTracker {
        val authenticator = module.provide(createKey("", Authenticator::class.java), ParametersHolder())
        return PixelPurchaseTracker(
            module.provide(createKey("", TrackingFilter::class.java), ParametersHolder()),
            EventPayloadBuilder(
                authenticator,
                module.provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
                module.provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
                module.provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
                module.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder()),
                module.provide(createKey("", SessionManager::class.java), ParametersHolder()),
                module.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
            ),
            module.provide(createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
            authenticator,
            module.provide(createKey("", HttpClient::class.java), ParametersHolder()),
        )
    }
}
