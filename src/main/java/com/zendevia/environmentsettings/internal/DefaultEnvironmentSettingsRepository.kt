package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.MultiStreamConfig

/**
 * The built-in settings (no server endpoint for them is known here): no multi-host app id or
 * layouts. Answered as Default, so callers that cache only remote settings keep asking.
 */
internal class DefaultEnvironmentSettingsRepository : EnvironmentSettingsRepository {
    override suspend fun fetch(): EnvironmentSettingsResult =
        EnvironmentSettingsResult.Default(EnvironmentConfig(MultiStreamConfig(appId = "", layouts = emptyMap())))
}
