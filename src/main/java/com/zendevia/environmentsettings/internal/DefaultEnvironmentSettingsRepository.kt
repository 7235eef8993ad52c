package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.EnvironmentConfig
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.MultiStreamConfig

/** Answers the built-in settings of LayoutConfigs (the tree has no remote source for them). */
internal class DefaultEnvironmentSettingsRepository : EnvironmentSettingsRepository {
    override suspend fun fetch(): EnvironmentSettingsResult = EnvironmentSettingsResult.Default(
        EnvironmentConfig(
            MultiStreamConfig("", LayoutConfigs.layoutsByStreamCount),
            LayoutConfigs.eventTrackingConfig,
            LayoutConfigs.commerceTrackingConfig,
        )
    )
}
