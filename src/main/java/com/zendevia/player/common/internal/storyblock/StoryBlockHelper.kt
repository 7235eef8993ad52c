/*
 * Keeps story block state for three interfaces in one object: a fixed constructor flag, a flag
 * that turns true on the first user play and is never reset, a full-screen StateFlow, and a set of
 * livestream ids marked as entered.
 */
package com.zendevia.player.common.internal.storyblock

import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class StoryBlockHelper(
    override val isStoryBlock: Boolean
) : StoryBlockObservable,
    StoryBlockCommander,
    StoryBlockEnteredLivestreamController {

    override var isPlayedByUser: Boolean = false
        private set

    private val _isStoryBlockFullScreenStateFlow = MutableStateFlow(false)
    override val isStoryBlockFullScreenStateFlow: StateFlow<Boolean>
        get() = _isStoryBlockFullScreenStateFlow

    /**
     * Being a set, entering the same id twice keeps a single entry, so one exit clears it.
     */
    private val enteredLivestreams = mutableSetOf<String>()

    override fun onUserPlayVideo() {
        isPlayedByUser = true
    }

    override fun onStoryBlockFullScreenChanged(isFullscreen: Boolean) {
        // StateFlow ignores a value equal to the current one, so repeating the same full-screen
        // state emits nothing new to collectors.
        _isStoryBlockFullScreenStateFlow.value = isFullscreen
    }

    override fun isEntered(id: String): Boolean {
        return enteredLivestreams.contains(id)
    }

    override fun onLivestreamEntered(id: String) {
        enteredLivestreams.add(id)
    }

    override fun onLivestreamExited(id: String) {
        enteredLivestreams.remove(id)
    }

}
