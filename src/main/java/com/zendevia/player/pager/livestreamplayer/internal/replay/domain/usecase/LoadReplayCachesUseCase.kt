/*
 * Runs the repository's load and turns its Kotlin result into this class's own Success or Failed,
 * keeping the throwable on failure.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.data.ReplayEventsRepository

/** Loads the replay's recorded events into its repositories. */
internal class LoadReplayCachesUseCase(private val replayEventsRepository: ReplayEventsRepository) {

    suspend operator fun invoke(): Result = replayEventsRepository.load().fold(
        onSuccess = { Result.Success },
        onFailure = { Result.Failed(it) },
    )

    /**
     * Inside this class, this nested Result shadows kotlin.Result, so invoke returns this type.
     */
    sealed interface Result {
        object Success : Result
        class Failed(val throwable: Throwable) : Result
    }
}
