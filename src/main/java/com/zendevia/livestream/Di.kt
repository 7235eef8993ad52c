/*
 * Builds the dependency module for the livestream service. The log writer, player factory,
 * settings repository and tracker are registered with singleProvide, and the settings-loading use
 * case with factoryProvide. Each inject() call is resolved by type, so the player factory gets the
 * use case, the use case gets the repository, and the repository gets an environment settings
 * repository.
 */
package com.zendevia.livestream

import com.zendevia.di.functions.module
import com.zendevia.livestream.internal.log.LivestreamPlayerLogWriter
import com.zendevia.livestream.internal.settings.data.EnvironmentMultihostSettingsRepository
import com.zendevia.livestream.internal.tracking.QosLivestreamTracker
import com.zendevia.livestream.settings.domain.MultihostLivestreamSettingsRepository
import com.zendevia.livestream.settings.domain.usecase.LoadMultihostLivestreamSettingsUseCase
import com.zendevia.livestream.tracking.LivestreamTracker

internal val livestreamServiceModule = module {
    singleProvide<LivestreamPlayerLogWriter> { LivestreamPlayerLogWriter() }
    singleProvide<LivestreamPlayerFactory> {
        LivestreamPlayerFactory(
            loadMultihostLivestreamSettingsUseCase = inject()
        )
    }

    singleProvide<MultihostLivestreamSettingsRepository> {
        EnvironmentMultihostSettingsRepository(
            environmentSettingsRepository = inject()
        )
    }
    // This is the only binding in the module registered with factoryProvide; every other one uses
    // singleProvide.
    factoryProvide<LoadMultihostLivestreamSettingsUseCase> {
        LoadMultihostLivestreamSettingsUseCase(
            multihostLivestreamSettingsRepository = inject()
        )
    }

    // Callers ask for the LivestreamTracker interface, so QosLivestreamTracker can be replaced
    // here without changing them.
    singleProvide<LivestreamTracker> {
        QosLivestreamTracker(
            qosReporter = inject()
        )
    }
}
