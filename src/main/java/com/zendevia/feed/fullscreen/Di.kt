package com.zendevia.feed.fullscreen

import com.zendevia.di.functions.module

/** The SDK-wide full-screen state: the player activity writes it, the embeds read it. */
internal val fullscreenModule = module {
    singleProvide<FullscreenState> { FullscreenState() }
    singleProvide<FullscreenStateHolder> { inject<FullscreenState>() }
    singleProvide<FullscreenStateController> { inject<FullscreenState>() }
}
