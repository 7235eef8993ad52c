/*
 * Contract the question widget uses to stream question events and to send one answer with an
 * optional email.
 */
package com.zendevia.player.common.widget.question.domain

import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow

internal interface QuestionEventsRepository {
    suspend fun observeEvents(): Flow<QuestionEvent>
    suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult
}
