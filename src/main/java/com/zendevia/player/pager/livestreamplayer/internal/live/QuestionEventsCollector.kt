package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class QuestionEventsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<QuestionEvent> {
    override suspend fun emit(event: QuestionEvent) {
        // Reset gives null when nothing is pinned, which clears the highlight. Otherwise a
        // pinned question replaces the current one and an un-pin clears it.
        val question = when (event) {
            is QuestionEvent.Reset -> event.pinnedQuestion?.question
            is QuestionEvent.Question.Pinned -> event.question
            is QuestionEvent.Question.UnPinned -> null
        }
        viewModel.highlightedQuestion = question
    }
}
