package com.zendevia.player.pager.videoplayer

import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel

/**
 * Records whether the page's video was playing when the page or pager paused, so a later resume
 * plays it again only then; a page not in view counts as not playing.
 */
internal fun VideoPlayerFragment.calculatePlayingState(viewModel: VideoPlayerViewModel) {
    viewModel.setWasPlayingBeforeOnPause(isCurrentFragmentVisible() && player.isPlaying)
}
