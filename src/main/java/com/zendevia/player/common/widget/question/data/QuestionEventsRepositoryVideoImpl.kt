/*
 * Maps the player's feed updates to question events for one video and sends answers through the
 * service. It records answered questions in the data store so they are not sent again. The event
 * stream and the lookup by id both read the video's questions through the same helper.
 */
package com.zendevia.player.common.widget.question.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.model.QuestionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The question of video [videoId] (its first question interaction, pinned for the whole video) as the player's feed
 * elements carry it; answers go to the server through [questionInteractionService], and a question answered here (or
 * one the server says was answered) is remembered in [questionDataStore] and not sent again.
 */
internal class QuestionEventsRepositoryVideoImpl(
    private val videoId: String,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val questionInteractionService: QuestionInteractionService,
    private val questionDataStore: QuestionAnsweredDataStore,
) : QuestionEventsRepository {

    /**
     * No id gives the video's first question, and an id gives the first question with that id. The
     * result is null when the video is missing, is not a Video, or has no such question.
     */
    private fun question(id: String? = null): Interaction.Question? =
        (playerFeedElementRepository.getFeedElementById(videoId) as? Video)?.interactions
            ?.filterIsInstance<Interaction.Question>()
            ?.firstOrNull { id == null || it.id == id }

    /**
     * Only a change in the first question emits, as a Reset with that question pinned, or with
     * null once the feed drops it.
     */
    override suspend fun observeEvents(): Flow<QuestionEvent> = playerFeedElementRepository.feedElementsFlow
        .map { question() }
        .distinctUntilChanged()
        .map { question -> QuestionEvent.Reset(question?.let { QuestionEvent.Question.Pinned(it) }) }

    override suspend fun sendQuestionAnswer(id: String, answer: String, email: String?): SendQuestionAnswerResult {
        // The local record is checked first, so an answered question causes no request.
        if (questionDataStore.isAnswered(id)) return SendQuestionAnswerResult.AlreadyAnswered
        // Without the question in the feed, this placeholder keeps the id and sets
        // hasAdditionalInfo from whether an email was given.
        val question = question(id) ?: Interaction.Question(id = id, question = "", hasAdditionalInfo = email != null)
        // A failure records nothing, so the same answer can be sent again later; a success and the
        // server's already-answered reply both mark the question answered.
        return when (val result = questionInteractionService.submitInteraction(question, answer, email)) {
            is QuestionInteractionResult.Success -> {
                questionDataStore.setAnswered(id)
                SendQuestionAnswerResult.Success
            }
            QuestionInteractionResult.AlreadyAnswered -> {
                questionDataStore.setAnswered(id)
                SendQuestionAnswerResult.AlreadyAnswered
            }
            is QuestionInteractionResult.Failed -> SendQuestionAnswerResult.Failed(result.cause)
        }
    }
}
