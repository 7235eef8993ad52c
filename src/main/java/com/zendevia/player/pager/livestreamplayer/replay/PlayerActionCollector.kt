/*
 * Turns shared player actions into work on the replay fragment: a resume becomes a view model
 * event, a pause updates the playing state and then pauses the view, and a start plays the view.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerActionCollector(
    private val fragment: ReplayFragment
): FlowCollector<PlayerSharedViewModel.Action>{

    override suspend fun emit(action: PlayerSharedViewModel.Action) {
        when (action) {
            is PlayerSharedViewModel.Action.ResumePlayer -> {
                // True only when the shared view model's visible element id equals this fragment's
                // streamable id, so the resume event tells whether this page is the one on screen.
                val isStreamableVisible =
                    fragment.streamable.id == fragment.playerSharedViewModel.visibleElementId.value
                fragment.viewModel.onEvent(
                    ReplayViewModel.UiEvent.OnUiResumed(
                        isStreamableVisible,
                    )
                )
            }
            is PlayerSharedViewModel.Action.PausePlayer -> {
                fragment.calculatePlayingState()
                fragment.videoPlayerView.pause()
            }
            is PlayerSharedViewModel.Action.StartPlayer -> fragment.videoPlayerView.play()
        }
    }
}
