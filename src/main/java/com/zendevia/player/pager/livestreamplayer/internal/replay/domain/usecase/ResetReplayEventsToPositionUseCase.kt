package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.ReplayEventsRepository

/** Playback jumped to [position] (ms): the replay's chat, pin and highlights are reset to that moment. */
internal class ResetReplayEventsToPositionUseCase(private val replayEventsRepository: ReplayEventsRepository) {
    suspend operator fun invoke(position: Long) = replayEventsRepository.resetTo(position)
}
