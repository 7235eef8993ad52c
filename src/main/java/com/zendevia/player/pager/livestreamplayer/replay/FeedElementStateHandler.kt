/*
 * Passes each feed element state to the fragment's previous/next layout manager, which sets arrows
 * and player behavior from it.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.common.PlayerSharedViewModel

internal class FeedElementStateHandler(
    private val fragment: ReplayFragment
) {

    fun invoke(feedState: PlayerSharedViewModel.FeedElementState) {
        fragment.previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(feedState)
    }
}
