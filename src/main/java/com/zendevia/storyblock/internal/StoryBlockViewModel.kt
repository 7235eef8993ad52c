/*
 * Loads the story block feed through the repository and turns each result into one-shot view
 * events on a SingleEventFlow. Both error cases are reported to the error reporter and still emit
 * PlayerPagerReadyEvent, so a failed load ends with the same ready event as a successful one.
 */
package com.zendevia.storyblock.internal

import androidx.lifecycle.ViewModel
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.yield

internal class StoryBlockViewModel(
    private val feedRepository: FeedRepository,
    private val errorReporter: FwErrorReporter,
    val playerSharedViewModel: PlayerSharedViewModel,
    val storyBlockCommander: StoryBlockCommander,
) : ViewModel() {

    private val singleEventFlow = SingleEventFlow<StoryBlockViewEvent>()
    /**
     * Same instance as singleEventFlow, exposed publicly for the view to collect.
     */
    val stateFlow = singleEventFlow

    suspend fun loadFeed() {
        when (val result = feedRepository.getFeedElements()) {
            is FeedResult.Error.GeneralError -> {
                // The message falls back to fixed text when the error has no throwable or its
                // throwable has no message.
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        cause = StoryBlockError.Cause.UNKNOWN,
                        message = result.e?.message ?: "Unknown error",
                    )
                )
                emitFeedState(PlayerPagerReadyEvent)
            }

            is FeedResult.EndOfFeed -> emitFeedState(EndOfFeedState)

            // Success emits two events in order, FeedLoadedEvent then PlayerPagerReadyEvent; end
            // of feed emits only EndOfFeedState.
            FeedResult.Success -> {
                emitFeedState(FeedLoadedEvent)
                emitFeedState(PlayerPagerReadyEvent)
            }

            FeedResult.Error.NoInternetConnectionError -> {
                errorReporter.report(
                    StoryBlockError.LoadingFailed(
                        cause = StoryBlockError.Cause.NO_INTERNET_CONNECTION,
                        message = "No internet connection",
                    )
                )
                emitFeedState(PlayerPagerReadyEvent)
            }
        }
    }

    private suspend fun emitFeedState(event: StoryBlockViewEvent) {
        // yield lets other coroutines run before each emission and throws if the calling coroutine
        // has been cancelled.
        yield()
        singleEventFlow.emit(event)
    }

    companion object {
        const val FLAGS_NONE: Int = 0
    }
}
