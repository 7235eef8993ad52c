package com.zendevia.player.common.pip

import com.zendevia.di.functions.module
import com.zendevia.player.common.internal.pip.AndroidPipUtils
import com.zendevia.player.common.internal.pip.PipController
import com.zendevia.player.common.internal.pip.PipHelper

/**
 * Provides PiP functionality related class instances using DI
 */
internal val pipFeatureModule = module {
    singleProvide<AndroidPipUtils> {
        AndroidPipUtils(inject())
    }

    singleProvide<PipHelper> {
        PipHelper(inject())
    }

    // PipController will use the same PipHelper instance that PipCommander is using
    singleProvide<PipController> {
        (inject<PipHelper>() as PipController)
    }

    // PipCommander will use the same PipHelper instance that PipController is using
    singleProvide<PipCommander> {
        (inject<PipHelper>() as PipCommander)
    }

    // Casts the shared PipHelper singleton, so all three interfaces see the same state; the cast
    // fails at runtime if PipHelper stops implementing one.
    singleProvide<PipObservable> {
        inject<PipHelper>() as PipObservable
    }
}
