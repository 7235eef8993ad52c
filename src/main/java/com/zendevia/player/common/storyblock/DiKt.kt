/*
 * Registers one StoryBlockHelper as a single instance and exposes that same helper as the
 * observable, commander and livestream controller interfaces.
 */
package com.zendevia.player.common.storyblock

import com.zendevia.di.functions.module
import com.zendevia.player.common.internal.storyblock.StoryBlockHelper

internal const val IS_STORY_BLOCK_SCOPE_QUALIFIER = "IS_STORY_BLOCK_SCOPE_QUALIFIER"

internal val storyBlockFeatureScopedModule = module {
    // The helper needs a Boolean bound under this qualifier in the enclosing scope.
    singleProvide<StoryBlockHelper> { StoryBlockHelper(inject<Boolean>(IS_STORY_BLOCK_SCOPE_QUALIFIER)) }
    singleProvide<StoryBlockObservable> { inject<StoryBlockHelper>() }
    singleProvide<StoryBlockCommander> { inject<StoryBlockHelper>() }
    singleProvide<StoryBlockEnteredLivestreamController> { inject<StoryBlockHelper>() }
}
