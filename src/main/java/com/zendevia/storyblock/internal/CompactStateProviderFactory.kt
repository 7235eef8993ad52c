package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider

/**
 * DI factory returning a new StoryBlockCompactStateProvider constructed with true on every call,
 * ignoring its parameters.
 */
object CompactStateProviderFactory : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return StoryBlockCompactStateProvider(true)
    }
}
