package com.zendevia.environmentsettings

/** The SDK's environment settings, from the server or the built-in defaults. */
interface EnvironmentSettingsRepository {
    suspend fun fetch(): EnvironmentSettingsResult
}
