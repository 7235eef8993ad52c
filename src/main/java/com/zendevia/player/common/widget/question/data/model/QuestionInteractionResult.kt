package com.zendevia.player.common.widget.question.data.model

import com.zendevia.common.Interaction

/** What the server made of an answer: taken, already answered by this guest (HTTP 422), or failed. */
internal sealed interface QuestionInteractionResult {
    data class Success(val question: Interaction.Question) : QuestionInteractionResult
    object AlreadyAnswered : QuestionInteractionResult
    data class Failed(val cause: Throwable) : QuestionInteractionResult
}
