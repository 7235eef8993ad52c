/*
 * Receives story block events: fullscreen changes and user-started playback.
 */
package com.zendevia.player.common.storyblock

interface StoryBlockCommander {
    fun onStoryBlockFullScreenChanged(isFullscreen: Boolean)
    fun onUserPlayVideo()
}
