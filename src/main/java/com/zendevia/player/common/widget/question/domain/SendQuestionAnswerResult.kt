package com.zendevia.player.common.widget.question.domain

/**
 * AlreadyAnswered is its own outcome, separate from Failed.
 */
sealed interface SendQuestionAnswerResult {
    object Success : SendQuestionAnswerResult
    class Failed(val cause: String) : SendQuestionAnswerResult
    object AlreadyAnswered : SendQuestionAnswerResult
}
