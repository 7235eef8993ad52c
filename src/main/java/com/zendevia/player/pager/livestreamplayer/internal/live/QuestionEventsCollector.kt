package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionEventsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<QuestionEvent> {
    override suspend fun emit(event: QuestionEvent) {
        // Reset gives null when nothing is pinned, which clears the highlight. Otherwise the
        // event's question replaces the current one.
        val question = when (event) {
            is QuestionEvent.Reset -> event.pinnedQuestion?.question
            is QuestionEvent.Question.Pinned -> event.question
            is QuestionEvent.Question.UnPinned -> event.question
        }
        viewModel.highlightedQuestion = question
    }
}
