package com.zendevia.player.common.widget.question.domain

/** The outcome of sending an answer, as the question widget sees it. */
internal sealed interface SendQuestionAnswerResult {
    object Success : SendQuestionAnswerResult
    object AlreadyAnswered : SendQuestionAnswerResult
    data class Failed(val cause: Throwable) : SendQuestionAnswerResult
}
