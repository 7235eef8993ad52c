package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow

/** The question events (pinned, unpinned, reset) of the video the widget is on. */
internal class ObserveQuestionUseCase(private val questionEventsRepository: QuestionEventsRepository) {
    suspend operator fun invoke(): Flow<QuestionEvent> = questionEventsRepository.observeEvents()
}
