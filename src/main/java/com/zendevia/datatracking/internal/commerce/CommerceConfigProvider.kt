/*
 * Lazily loads the commerce tracking config from the environment settings repository, then serves
 * that cached instance. The first call fetches on the IO dispatcher while holding the mutex and
 * stores the result. Later calls return the cached value without fetching.
 */
package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CommerceConfigProvider(
    private val environmentSettingsRepository: EnvironmentSettingsRepository
) : CommerceSettingsSource {
    @Volatile
    private var cachedConfig: CommerceTrackingConfig? = null

    private val mutex = Mutex()

    // Fetches the config once and caches it; the lock keeps concurrent callers from fetching twice.
    override suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig {
        return mutex.withLock {
            cachedConfig ?: run {
                withContext(Dispatchers.IO) {
                    environmentSettingsRepository.fetch()
                        .environmentConfig.commerceTrackingConfig.also {
                            // The config is cached only after a successful fetch. If fetch throws,
                            // the exception propagates and the next call tries again.
                            cachedConfig = it
                        }
                }
            }
        }
    }
}
