/*
 * Passes each new view model state on to the view model's swipe state update.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

internal class SwipeStateUpdater(
    private val viewModel: LiveViewModel
) {

    suspend operator fun invoke(state: LiveViewModel.State) {
        viewModel.updateSwipeState(state = state)
    }
}
