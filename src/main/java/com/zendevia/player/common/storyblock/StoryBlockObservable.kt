/*
 * Exposes story block state; isInFullscreen reads the current value of the fullscreen state flow.
 */
package com.zendevia.player.common.storyblock

import kotlinx.coroutines.flow.StateFlow

internal interface StoryBlockObservable {
    val isStoryBlock: Boolean

    val isPlayedByUser: Boolean

    fun isInFullscreen() = isStoryBlockFullScreenStateFlow.value

    val isStoryBlockFullScreenStateFlow: StateFlow<Boolean>
}
