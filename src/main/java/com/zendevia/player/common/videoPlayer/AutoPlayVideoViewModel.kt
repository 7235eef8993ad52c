package com.zendevia.player.common.videoPlayer

import androidx.lifecycle.ViewModel
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable

/**
 * A page's view model that decides when its video plays in a story block: playback resumes unless the story block is
 * both fullscreen and compact; in the compact story block it starts by itself when autoplay is on there or the viewer
 * already played. Whether the video played before the page paused is kept (true until told otherwise).
 */
internal abstract class AutoPlayVideoViewModel(
    private val storyBlockObservable: StoryBlockObservable,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val enableAutoPlayInStoryBlock: Boolean,
) : ViewModel() {

    private var playingBeforeOnPause = true

    val wasPlayingBeforeOnPause: Boolean
        get() = playingBeforeOnPause

    fun setWasPlayingBeforeOnPause(wasPlaying: Boolean) {
        playingBeforeOnPause = wasPlaying
    }

    fun shouldResumeIfStoryBlock(): Boolean =
        !storyBlockObservable.isInFullscreen() || !storyBlockCompactStateProvider.isInCompactStoryBlockView()

    fun shouldAutoPlayIfInStoryCompactMode(): Boolean = enableAutoPlayInStoryBlock || storyBlockObservable.isPlayedByUser
}
