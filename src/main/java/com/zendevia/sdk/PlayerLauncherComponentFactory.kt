/*
 * DI factory that assembles a PlayerLauncherComponent from the Context, UniqueIdProvider and
 * TrafficSourceRepository it resolves from the module it was given.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.sdk.internal.PlayerLauncherComponent
import com.zendevia.utility.UniqueIdProvider

internal class PlayerLauncherComponentFactory(
    private val module: DiModule
) : (ParametersHolder) -> PlayerLauncherComponent {

    /**
     * Each call resolves all three dependencies again and builds a fresh component. The module
     * must be able to provide all three types whenever this factory runs.
     */
    override fun invoke(it: ParametersHolder): PlayerLauncherComponent {
        return PlayerLauncherComponent(
            module.provide(createKey("", Context::class.java), ParametersHolder()),
            module.provide(createKey("", UniqueIdProvider::class.java), ParametersHolder()),
            module.provide(createKey("", TrafficSourceRepository::class.java), ParametersHolder())
        )
    }
}
