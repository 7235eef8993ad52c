/*
 * Applies shared player actions to this live stream while it is shown as a compact story block. It
 * mutes on detach, unmutes on reattach, and restarts the player on request.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.PlayerSharedViewModel.Action
import kotlinx.coroutines.flow.FlowCollector

internal class SharedViewModelActionsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<Action> {
    override suspend fun emit(event: Action) {
        when (event) {
            is Action.NotifyStoryBlockAttached -> {
                // don't unmute on attach if it was muted before detachment
                if (viewModel.isStoryBlockCompactView() && !viewModel.wasMutedBeforeDetached && !viewModel.pipObservable.isInPipMode(viewModel.embedInstanceId)) {
                    viewModel.audioStateObservable.unMute()
                }
            }

            is Action.NotifyStoryBlockDetached -> {
                // The mute state is recorded before muting, so a later attach sees the viewer's
                // own choice rather than the mute this detach imposes, and a viewer who had muted
                // stays muted.
                viewModel.wasMutedBeforeDetached = viewModel.audioStateObservable.isMuted()

                // mute on detach unless it's pip mode
                if (viewModel.isStoryBlockCompactView() && !viewModel.pipObservable.isInPipMode(
                        viewModel.embedInstanceId
                    )
                ) {
                    viewModel.audioStateObservable.mute()
                }
            }

            is Action.RestartLivestreamInCompactStoryblock -> {
                if (viewModel.isStoryBlockCompactView()) {
                    // Outside the compact story block view, the restart request is ignored.
                    viewModel.startLivestreamPlayer(restartMuted = event.restartMuted)
                }
            }
        }
    }
}
