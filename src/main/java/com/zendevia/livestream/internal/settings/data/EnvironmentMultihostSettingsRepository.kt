/*
 * Supplies multihost livestream settings by fetching environment settings and mapping their
 * multi-stream config into an app id plus keyed layout lists. fetch answers from the cached value
 * when one exists; otherwise it calls the environment repository on the IO dispatcher and maps the
 * result through createSettings. Only results of type Remote are cached, so any other result is
 * mapped and returned but fetched again on the next call.
 */
package com.zendevia.livestream.internal.settings.data

import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.MultiStreamConfig
import com.zendevia.livestream.MultihostLivestreamLayout
import com.zendevia.livestream.MultihostLivestreamSettings
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EnvironmentMultihostSettingsRepository(
    private val environmentSettingsRepository: EnvironmentSettingsRepository
) : MultihostLivestreamSettingsRepository {

    // Settings mapped from the last remote environment settings result.
    @Volatile
    private var cachedSettings: MultihostLivestreamSettings? = null

    override suspend fun fetch(): MultihostLivestreamSettings {
        // A cache hit returns at once, without switching dispatcher or calling the environment
        // repository.
        cachedSettings?.let { return it }
        return withContext(Dispatchers.IO) {
            val settingsResult = environmentSettingsRepository.fetch()
            val settings = createSettings(settingsResult.environmentConfig.multiStreamConfig)
            if (settingsResult is EnvironmentSettingsResult.Remote) {
                // Update cache only if we got settings from remote.
                cachedSettings = settings
            }
            settings
        }
    }

    /**
     * Map keys are kept as they are and each layout is copied field by field, so an empty config
     * map yields settings with an empty layouts map.
     */
    private fun createSettings(
        multiStreamConfig: MultiStreamConfig
    ): MultihostLivestreamSettings {
        // Map every layout list of the multi stream config to livestream layouts.
        val layouts = multiStreamConfig.layouts.mapValues { nextLayouts ->
            nextLayouts.value.map { previousLayout ->
                MultihostLivestreamLayout(
                    height = previousLayout.height,
                    width = previousLayout.width,
                    xAxis = previousLayout.xAxis,
                    yAxis = previousLayout.yAxis,
                )
            }
        }
        return MultihostLivestreamSettings(
            appId = multiStreamConfig.appId,
            layouts = layouts
        )
    }
}
