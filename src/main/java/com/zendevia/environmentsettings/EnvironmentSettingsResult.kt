package com.zendevia.environmentsettings

/** Settings fetched from the server (Remote) or the defaults used when that failed. */
sealed interface EnvironmentSettingsResult {
    val environmentConfig: EnvironmentConfig

    data class Remote(override val environmentConfig: EnvironmentConfig) : EnvironmentSettingsResult
    data class Default(override val environmentConfig: EnvironmentConfig) : EnvironmentSettingsResult
}
