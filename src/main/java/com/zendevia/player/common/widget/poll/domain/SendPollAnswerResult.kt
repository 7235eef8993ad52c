package com.zendevia.player.common.widget.poll.domain

/** The outcome of answering a poll; [votes]: the votes per option text the server counts now. */
internal sealed interface SendPollAnswerResult {
    data class Success(val votes: Map<String, Int>) : SendPollAnswerResult
    object AlreadyAnswered : SendPollAnswerResult
    data class Failed(val cause: Throwable) : SendPollAnswerResult
}
