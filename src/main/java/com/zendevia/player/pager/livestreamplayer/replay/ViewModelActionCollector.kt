/*
 * Forwards each action collected from the replay view model's flow to the fragment's handler, one
 * call per emitted action.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ViewModelActionCollector(
    private val fragment: ReplayFragment
) : FlowCollector<ReplayViewModel.Action> {

    override suspend fun emit(action: ReplayViewModel.Action) {
        fragment.handleViewModelAction(action)
    }
}
