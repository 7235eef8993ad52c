/*
 * Assembles the QoS reporter by resolving ten dependencies from the module and passing them
 * positionally to QosReporterFactory.create. Lookups run only when the binding is invoked, and
 * each uses a fresh empty ParametersHolder instead of the incoming one.
 */
package com.zendevia.sdk

import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.QosReporterFactory
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper

internal class QosReporterBinding(private val module: DiModule) : (ParametersHolder) -> QosReporter {
    override fun invoke(parametersHolder: ParametersHolder): QosReporter {
        // Argument order must match the factory signature; three arguments are Strings told apart
        // only by qualifier (pixel base URL, client id, device id), so swapping two of them would
        // still compile. Every key must be registered before this runs.
        return QosReporterFactory.create(
            module.provide(createKey("", TrackingFilter::class.java), ParametersHolder()),
            module.provide(createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
            module.provide(createKey("", Authenticator::class.java), ParametersHolder()),
            module.provide(createKey("", HttpClient::class.java), ParametersHolder()),
            module.provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
            module.provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
            module.provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
            module.provide(createKey("", ProductInfoProvider::class.java), ParametersHolder()),
            module.provide(createKey("", SessionManager::class.java), ParametersHolder()),
            module.provide(createKey("", TimeHelper::class.java), ParametersHolder()),
        )
    }
}
