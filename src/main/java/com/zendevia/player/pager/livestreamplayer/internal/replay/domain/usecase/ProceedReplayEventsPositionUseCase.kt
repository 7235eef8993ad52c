package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.ReplayEventsRepository

/** Playback went on to [position] (ms): the replay's events since the last position are sent. */
internal class ProceedReplayEventsPositionUseCase(private val replayEventsRepository: ReplayEventsRepository) {
    suspend operator fun invoke(position: Long) = replayEventsRepository.proceedTo(position)
}
