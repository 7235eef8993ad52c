package com.zendevia.player.common.storyblock

/**
 * Provides info about whether the [com.zendevia.uikit.storyblock.StoryBlockView] is in Compact view
 */
internal class StoryBlockCompactStateProvider(
    private val isInCompactStoryBlockView: Boolean
) {
    /**
     * Whether currently attached [com.zendevia.uikit.storyblock.StoryBlockView] attached is in compact state
     */
    fun isInCompactStoryBlockView() = isInCompactStoryBlockView
}
