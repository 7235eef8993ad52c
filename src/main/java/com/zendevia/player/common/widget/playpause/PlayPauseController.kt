/*
 * Declares how a play/pause widget is wired to playback, with the story block commander optional.
 */
package com.zendevia.player.common.widget.playpause

import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.player.controller.PlayerPlaybackController

interface PlayPauseController {
    fun init(playbackController: PlayerPlaybackController, storyBlockCommander: StoryBlockCommander? = null)
}
