/*
 * Binds EnvironmentSettingsRepository to one DefaultEnvironmentSettingsRepository, created on
 * first lookup and shared afterwards.
 */
package com.zendevia.environmentsettings

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.internal.DefaultEnvironmentSettingsRepository

internal val environmentSettingsModule: DiModule = module {
    singleProvide<EnvironmentSettingsRepository> { DefaultEnvironmentSettingsRepository() }
}
