package com.zendevia.sdk.internal

import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.commerce.trafficsource.internal.KeyValueTrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceConfigProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.functions.module
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.sdk.PlayerLauncherComponentFactory

/**
 * The player launcher (each launch gets a component from the SDK's bindings), the traffic sources
 * it saves, and the SDK's one audio manager the players' embeds share.
 */
internal val playerLauncherModule = module {
    singleProvide { GlobalAudioManager(inject()) }
    singleProvide<TrafficSourceRepository> {
        KeyValueTrafficSourceRepository(inject(), CommerceConfigProvider(inject()), inject(), inject())
    }
    singleProvide { PlayerLauncher { PlayerLauncherComponentFactory(this)(ParametersHolder()) } }
}
