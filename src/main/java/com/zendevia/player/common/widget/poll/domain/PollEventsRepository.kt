/*
 * The source of a widget's poll events and the sink for its answers; the view model uses both.
 */
package com.zendevia.player.common.widget.poll.domain

import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.Flow

internal interface PollEventsRepository {
    suspend fun observeEvents(): Flow<PollEvent>

    suspend fun sendPollAnswer(id: String, answer: String): SendPollAnswerResult
}
