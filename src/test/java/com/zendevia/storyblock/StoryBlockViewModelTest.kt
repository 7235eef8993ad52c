/*
 * Runs StoryBlockViewModel's feed load against a repository that returns a fixed FeedResult, and
 * records both the view events and the reported errors. load() builds the view model with a
 * recording FwErrorReporter and player collaborators that do nothing. It collects stateFlow from
 * before loadFeed() is called, yields once so the load can run, then stops collecting. The three
 * tests cover a successful load, a failed load and an empty feed.
 */
package com.zendevia.storyblock

import com.zendevia.common.feed.FeedElement
import com.zendevia.error.FwError
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.storyblock.internal.EndOfFeedState
import com.zendevia.storyblock.internal.FeedLoadedEvent
import com.zendevia.storyblock.internal.PlayerPagerReadyEvent
import com.zendevia.storyblock.internal.StoryBlockViewEvent
import com.zendevia.storyblock.internal.StoryBlockViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The story block's feed load: what the view is told and what goes to the error listeners. Under Robolectric, so the
 * view model's main dispatcher is loaded on a main looper that works (off it, it fails for every later test in the JVM).
 */
@RunWith(RobolectricTestRunner::class)
class StoryBlockViewModelTest {
    /**
     * Filled by the reporter built in load(). It starts empty for each test, because JUnit creates
     * a new instance per test.
     */
    private val errors = mutableListOf<FwError>()

    private fun load(result: FeedResult): List<StoryBlockViewEvent> = runBlocking {
        val feed = object : FeedRepository {
            // The repository always returns the given result and has no current element.
            override suspend fun getFeedElements() = result
            override fun getCurrentFeedElement(includeLivestreams: Boolean): FeedElement? = null
        }
        val commander = object : StoryBlockCommander {
            override fun onStoryBlockFullScreenChanged(isFullscreen: Boolean) = Unit
            override fun onUserPlayVideo() = Unit
        }
        val viewModel = StoryBlockViewModel(
            feed,
            object : FwErrorReporter { override fun report(error: FwError) { errors += error } },
            PlayerSharedViewModel(RepeatMode.NONE) { emptyList() },
            commander,
        )
        val events = mutableListOf<StoryBlockViewEvent>()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
        // subscribed when loadFeed() emits.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { viewModel.stateFlow.collect { events += it } }
        viewModel.loadFeed()
        // A single yield lets the other coroutines run on runBlocking's thread. The tests rely on
        // the whole load finishing within this one turn.
        yield()
        // collect never ends on its own, so it is cancelled to let runBlocking return.
        collector.cancelAndJoin()
        events
    }

    @Test
    fun aLoadedFeedIsReportedBeforeThePagerIsShown() {
        assertEquals(listOf(FeedLoadedEvent, PlayerPagerReadyEvent), load(FeedResult.Success))
        assertEquals(emptyList<FwError>(), errors)
    }

    @Test
    fun aFailedLoadGoesToTheErrorListenersAndStillShowsThePager() {
        // The exception's message is passed into LoadingFailed with cause UNKNOWN, and no
        // FeedLoadedEvent is sent.
        assertEquals(listOf(PlayerPagerReadyEvent), load(FeedResult.Error.GeneralError(IllegalStateException("HTTP 500"))))
        assertEquals(listOf(StoryBlockError.LoadingFailed(StoryBlockError.Cause.UNKNOWN, "HTTP 500")), errors)
    }

    @Test
    fun anEmptyFeedShowsNoPager() {
        // An end-of-feed result gives only EndOfFeedState, with no pager event and no error.
        assertEquals(listOf(EndOfFeedState), load(FeedResult.EndOfFeed))
        assertEquals(emptyList<FwError>(), errors)
    }
}
