/*
 * Turns poll events into the single poll the view model highlights. A reset takes the launched
 * poll if there is one, a launch replaces the current poll, and an end clears it.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PollEventsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<PollEvent> {
    override suspend fun emit(event: PollEvent) {
        val poll = when (event) {
            is PollEvent.Reset -> event.launchedPoll?.poll
            is PollEvent.Poll.Launched -> event.poll
            is PollEvent.Poll.Ended -> null
        }
        viewModel.highlightedPoll = poll
    }
}
