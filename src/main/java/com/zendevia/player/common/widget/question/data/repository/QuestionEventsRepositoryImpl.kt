package com.zendevia.player.common.widget.question.data.repository

import com.zendevia.common.Interaction
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * A video's question events as [questionEvents] brings them (the questions seen are kept, so an answer goes out
 * for the question it belongs to); answers go to the server through [questionInteractionService], and a question
 * answered here (or one the server says was answered) is remembered in [questionAnsweredDataStore].
 */
internal class QuestionEventsRepositoryImpl(
    private val questionInteractionService: QuestionInteractionService,
    private val questionAnsweredDataStore: QuestionAnsweredDataStore,
    private val questionEvents: Flow<QuestionEvent>,
) : QuestionEventsRepository {

    private val questions = ConcurrentHashMap<String, Interaction.Question>()

    override suspend fun observeEvents(): Flow<QuestionEvent> = questionEvents.onEach { event ->
        when (event) {
            is QuestionEvent.Question -> questions[event.question.id] = event.question
            is QuestionEvent.Reset -> event.pinnedQuestion?.let { questions[it.question.id] = it.question }
        }
    }

    override suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult {
        if (questionAnsweredDataStore.isAnswered(id)) return SendQuestionAnswerResult.AlreadyAnswered
        val question = questions[id] ?: Interaction.Question(id = id, question = "", hasAdditionalInfo = email != null)
        return when (val result = questionInteractionService.submitInteraction(question, answer, email)) {
            is QuestionInteractionResult.Success -> {
                questionAnsweredDataStore.setAnswered(id)
                SendQuestionAnswerResult.Success
            }
            QuestionInteractionResult.AlreadyAnswered -> {
                questionAnsweredDataStore.setAnswered(id)
                SendQuestionAnswerResult.AlreadyAnswered
            }
            is QuestionInteractionResult.Failed -> SendQuestionAnswerResult.Failed(result.cause)
        }
    }
}
