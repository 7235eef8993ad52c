/*
 * Registers the core SDK objects on a DI module through singleProvide, each under an empty
 * qualifier: JSON, QoS reporting, storage, cache windows, environment info, ids, time, sessions,
 * buses and the HTTP client. Bindings that receive the module resolve their own dependencies only
 * when invoked, so what they need must be registered before the first lookup, not before this line
 * runs.
 */
package com.zendevia.sdk

import com.zendevia.bus.FwBus
import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.module.DiModule
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.storage.CacheWindowManager
import com.zendevia.storage.KeyValueStorage
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.UniqueIdProvider

internal class CoreModuleBindings(private val baseUrl: String) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        with(module) {

            singleProvide(Gson::class.java, "", CoreGsonBinding)
            // The QoS reporter also needs keys not registered here, such as the tracking filter,
            // authenticator, product info and qualified strings; DEVICE_ID_QUALIFIER comes from
            // ExtendedModuleBindings.
            singleProvide(QosReporter::class.java, "", QosReporterBinding(this))
            singleProvide(KeyValueStorage::class.java, "", KeyValueStorageBinding(this))
            // Reads the KeyValueStorage registered on the line above.
            singleProvide(CacheWindowManager::class.java, "", CacheWindowManagerBinding(this))

            singleProvide(EnvironmentInfoProvider::class.java, "", EnvironmentInfoBinding(this))
            singleProvide(UniqueIdProvider::class.java, "", UniqueIdProviderBinding)
            singleProvide(TimeHelper::class.java, "", TimeHelperBinding)
            singleProvide(SessionManager::class.java, "", SessionManagerBinding)
            singleProvide(FwBus::class.java, "", FwBusBinding)
            singleProvide(FwReadOnlyBus::class.java, "", FwReadOnlyBusBinding)

            // The base URL is passed through unchanged to the HTTP client's config.
            singleProvide(HttpClient::class.java, "", HttpClientBinding(baseUrl))
        }
    }
}
