package com.zendevia.player.common.widget.poll.data.model

/** What the server made of a poll answer: taken (with the votes per option it counts), already answered (HTTP 422), or failed. */
internal sealed interface PollInteractionResult {
    data class Success(val votes: Map<String, Int>) : PollInteractionResult
    object AlreadyAnswered : PollInteractionResult
    data class Failed(val cause: Throwable) : PollInteractionResult
}
