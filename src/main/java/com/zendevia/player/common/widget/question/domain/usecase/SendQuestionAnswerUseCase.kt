/*
 * Passes the answer to the repository's sendQuestionAnswer and returns its result unchanged. A
 * Failed result is also logged as an error, tagged with the video id and question id and carrying
 * the failure's cause.
 */
package com.zendevia.player.common.widget.question.domain.usecase

import com.zendevia.logger.LogWriter
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult

/** Sends the viewer's answer (and email, when asked) to question [id] of video [feedElementId]. */
internal class SendQuestionAnswerUseCase(
    private val feedElementId: String,
    private val questionEventsRepository: QuestionEventsRepository,
    private val logger: LogWriter,
) {
    suspend operator fun invoke(id: String, answer: String, email: String?): SendQuestionAnswerResult {
        val result = questionEventsRepository.sendQuestionAnswer(id, answer, email)
        // Only Failed is logged. Other results pass through without a log line.
        if (result is SendQuestionAnswerResult.Failed) {
            logger.e("$feedElementId - Error sending the answer to question $id", throwable = result.cause)
        }
        return result
    }
}
