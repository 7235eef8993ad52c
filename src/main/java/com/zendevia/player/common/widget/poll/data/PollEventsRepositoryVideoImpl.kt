/*
 * Turns the player's feed updates into poll events for one video and sends answers through the
 * service. It consults and updates the store first, so a poll that is already recorded is not
 * submitted again.
 */
package com.zendevia.player.common.widget.poll.data

import com.zendevia.common.Interaction
import com.zendevia.common.feed.Video
import com.zendevia.logger.LogWriter
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.widget.poll.data.model.PollInteractionResult
import com.zendevia.player.common.widget.poll.data.service.PollInteractionService
import com.zendevia.player.common.widget.poll.data.store.PollInteractionStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollAnswerResult
import com.zendevia.player.common.widget.poll.domain.model.PollEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The poll of video [videoId] (its first poll interaction, launched for the whole video) as the player's feed elements
 * carry it; an answer goes to the server once (the option picked is kept in [pollInteractionStore]).
 */
internal class PollEventsRepositoryVideoImpl(
    private val videoId: String,
    private val playerFeedElementRepository: PlayerFeedElementRepository,
    private val pollInteractionService: PollInteractionService,
    private val pollInteractionStore: PollInteractionStore,
    private val logger: LogWriter,
) : PollEventsRepository {

    /**
     * With no id this picks the video's first poll; with an id, the first poll with that id. It
     * gives null when the video is missing, is not a Video, or has no such poll.
     */
    private fun poll(id: String? = null): Interaction.Poll? =
        (playerFeedElementRepository.getFeedElementById(videoId) as? Video)?.interactions
            ?.filterIsInstance<Interaction.Poll>()
            ?.firstOrNull { id == null || it.id == id }

    /**
     * distinctUntilChanged drops feed updates that leave the first poll equal, so unrelated
     * changes do not reset the widget. Each change becomes a Reset with the poll as Launched, or
     * null once it is gone.
     */
    override suspend fun observeEvents(): Flow<PollEvent> = playerFeedElementRepository.feedElementsFlow
        .map { poll() }
        .distinctUntilChanged()
        .map { poll -> PollEvent.Reset(poll?.let { PollEvent.Poll.Launched(it) }) }

    override suspend fun sendPollAnswer(id: String, answer: String): SendPollAnswerResult {
        if (pollInteractionStore.getAnswer(id) != null) return SendPollAnswerResult.AlreadyAnswered
        // The service builds its URL only from the poll's id, so a placeholder with that id is
        // enough when the feed no longer carries the poll.
        val poll = poll(id) ?: Interaction.Poll(id = id, question = "", pollOptions = emptyList())
        return when (val result = pollInteractionService.submitInteraction(poll, answer)) {
            is PollInteractionResult.Success -> {
                pollInteractionStore.setAnswer(id, answer)
                SendPollAnswerResult.Success(result.votes)
            }
            PollInteractionResult.AlreadyAnswered -> {
                pollInteractionStore.setAnswer(id, answer)
                SendPollAnswerResult.AlreadyAnswered
            }
            is PollInteractionResult.Failed -> {
                logger.e("$videoId - Error sending the answer to poll $id", throwable = result.cause)
                SendPollAnswerResult.Failed(result.cause)
            }
        }
    }
}
