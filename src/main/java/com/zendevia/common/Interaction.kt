package com.zendevia.common

import java.io.Serializable

/** An interaction (poll, question) attached to a video. */
sealed interface Interaction : Serializable {
    val id: String

    /** A poll: its question and the options to pick from. */
    data class Poll(override val id: String, val question: String, val pollOptions: List<PollOption>) : Interaction {
        data class PollOption(val text: String) : Serializable
    }

    /** A question the viewer answers in words; [hasAdditionalInfo]: the host also asks for an email. */
    data class Question(override val id: String, val question: String, val hasAdditionalInfo: Boolean) : Interaction
}
