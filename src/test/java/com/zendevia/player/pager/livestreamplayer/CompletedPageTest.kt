/*
 * Counts the actions a CompletedViewModel emits for a fixed sequence of lifecycle and visibility
 * calls, under three story-block settings. finishes builds the view model from a StoryBlockHelper
 * and a StoryBlockCompactStateProvider, and starts collecting actionFlow before any call is made.
 * It then runs the calls, drains the main looper, and cancels the collector before returning the
 * count.
 */
package com.zendevia.player.pager.livestreamplayer

import android.os.Looper
import com.zendevia.player.common.internal.storyblock.StoryBlockHelper
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.livestreamplayer.internal.completed.CompletedViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A completed livestream's page moves on once it is shown, each time it is shown, but not in a fullscreen compact story block. */
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class CompletedPageTest {

    private fun finishes(compact: Boolean, fullscreen: Boolean, show: CompletedViewModel.() -> Unit): Int {
        val storyBlock = StoryBlockHelper(isStoryBlock = compact).apply { onStoryBlockFullScreenChanged(fullscreen) }
        val viewModel = CompletedViewModel(StoryBlockCompactStateProvider(compact), storyBlock)
        var finished = 0
        val scope = MainScope()
        // Started UNDISPATCHED so the collector is subscribed before show() runs. Every action
        // counts as a finish, whatever its type.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.actionFlow.collect { finished++ } }
        viewModel.show()
        // Lets main-looper work posted by the calls finish before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        return finished
    }

    @Test
    fun finishesWhenShownAndAgainAfterComingBack() {
        // The page becomes visible twice, with one hiding in between, and resume is called once
        // while hidden and once while visible. Where finishing is allowed, two finishes are
        // expected.
        val shownTwice: CompletedViewModel.() -> Unit = {
            onCreated()
            onVisibilityChanged(false)
            onResumed(isVisible = false)
            onVisibilityChanged(true)
            onResumed(isVisible = true)
            onVisibilityChanged(false)
            onVisibilityChanged(true)
        }
        assertEquals(2, finishes(compact = false, fullscreen = false, shownTwice))
        // In a compact story block in fullscreen, nothing is emitted.
        assertEquals(0, finishes(compact = true, fullscreen = true, shownTwice))
        // A compact story block that is not fullscreen behaves like a plain page.
        assertEquals(2, finishes(compact = true, fullscreen = false, shownTwice))
    }
}
