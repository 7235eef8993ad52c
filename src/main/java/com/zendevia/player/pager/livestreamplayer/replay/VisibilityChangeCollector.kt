/*
 * Hands each visible element id collected from a flow to the fragment's visibility handler.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import kotlinx.coroutines.flow.FlowCollector

internal class VisibilityChangeCollector(
    private val fragment: ReplayFragment
): FlowCollector<String> {

    override suspend fun emit(visibleId: String) {
        fragment.handleVisibilityChanged(visibleId)
    }
}
