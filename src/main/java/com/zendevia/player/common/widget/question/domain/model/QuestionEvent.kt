/*
 * Events for the question widget: a question was pinned or unpinned, each carrying that question,
 * or a reset that carries a pinned question or null.
 */
package com.zendevia.player.common.widget.question.domain.model

import com.zendevia.common.Interaction

internal sealed interface QuestionEvent {
    sealed interface Question : QuestionEvent {
        val question: Interaction.Question
        data class Pinned(override val question: Interaction.Question) : Question
        data class UnPinned(override val question: Interaction.Question) : Question
    }

    data class Reset(val pinnedQuestion: Question.Pinned?) : QuestionEvent
}
