package com.zendevia.storyblock.internal

import com.zendevia.di.common.ParametersHolder
import com.zendevia.storyblock.internal.log.StoryBlockLogger

/**
 * DI factory that creates a new StoryBlockLogger on every call, ignoring the parameters it is
 * given.
 */
object StoryBlockLoggerFactory : (ParametersHolder) -> Any {
    override fun invoke(parametersHolder: ParametersHolder): Any {
        return StoryBlockLogger()
    }
}
