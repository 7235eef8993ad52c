/*
 * Builds a ReplayViewModel by hand with fake collaborators and checks the shopping actions it
 * emits. The events repository's HTTP client always fails, so only the details repository shapes
 * the result, and it marks the scarf as a disabled product entity. A collector on an immediate
 * main dispatcher gathers the actions, and each step is followed by settle, so the view model's
 * coroutines and the main looper run before the assertions. A second test checks that TimeHelper
 * keeps millisecond precision from a timestamp given in microseconds.
 */
package com.zendevia.player.pager.livestreamplayer

import android.os.Looper
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState
import com.zendevia.player.common.internal.storyblock.StoryBlockHelper
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailEntity
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel.Action
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel.UiEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.ReplayEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The replay's shopping: the products its details disable, its key moments, the highlighted products' clicks. */
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class ReplayRulesTest {
    /**
     * Products that carry only an id: hat stays enabled, and scarf is the one the details disable.
     */
    private val hat = Product("hat")
    private val scarf = Product("scarf")
    /**
     * One key moment, on the scarf at 42.0 seconds; clicking it is expected to produce
     * PlayWithSkipsTo(42).
     */
    private val replay = ShowroomLivestream("ls-1", "", FeedResource.Discovery, null, "Spring launch", false, "ls-1", "",
        null, null, null, null, listOf(hat, scarf), LivestreamStatus.REPLAY, LivestreamProviderInfo(LivestreamProvider.IVS, null),
        LivestreamReplay("https://cdn.example/ls-1.mp4"), "v-1", true, keyMoments = listOf(LivestreamKeyMoment(scarf, 42.0)))

    @Test
    fun disabledProductsStayShutAndAKeyMomentPlaysFromItsOffset() {
        // Every request fails with an offline error, so replay events never load and cannot affect
        // the actions checked.
        val noServer = object : HttpClient {
            override suspend fun execute(request: HttpRequest): RequestState = RequestState.Error(0, "offline", java.io.IOException("offline"))
        }
        val events = ReplayEventsRepository("ls-1", noServer)
        // A single entity with id scarf and type product: this is what sets isDisabled on the
        // scarf in PrepareShopping.
        val details = object : LivestreamDetailsRepository {
            override suspend fun getLivestreamDetail(livestreamId: String) =
                LivestreamDetailResult.Success(LivestreamDetail(listOf(LivestreamDetailEntity("scarf", "product")), emptyList()))
        }
        // Picture-in-picture is allowed but never active, and the fullscreen holder below always
        // reports fullscreen.
        val pip = object : PipObservable {
            override val embedInstanceId: String? = null
            override val isInPipModeStateFlow = MutableStateFlow(false)
            override fun isInPipMode(embedInstanceId: String?) = false
            override fun isPipAllowed() = true
        }
        val viewModel = ReplayViewModel("embed-1", "play-1", replay, LoadReplayCachesUseCase(events),
            ProceedReplayEventsPositionUseCase(events), ResetReplayEventsToPositionUseCase(events), events, LivestreamLogger("Test"),
            object : EventTracker { override fun track(event: TrackingEvent) = Unit }, LivestreamEventPayloadBuilder, TimeHelper(),
            StoryBlockCompactStateProvider(false), StoryBlockHelper(isStoryBlock = false), details,
            object : FullscreenStateHolder { override fun isFullscreen(id: String?) = true }, pip, false)
        // Filled by the collector in order of emission and cleared between phases, so each
        // assertion sees only that phase's actions.
        val actions = mutableListOf<Action>()
        // As the page collects: on the main thread, right away (lifecycleScope).
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        // UNDISPATCHED starts collecting before launch returns, so no action emitted by the next
        // onEvent is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.actionFlow.collect { actions += it } }
        // Five rounds of draining the main looper, with 20 ms sleeps between them, give background
        // work time to post its results back to the main thread.
        fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        // Shopping is prepared once the details are in: the scarf disabled, its key moment offered.
        viewModel.onEvent(UiEvent.OnUiLoaded)
        settle()
        // single() requires exactly one PrepareShopping from OnUiLoaded.
        val prepared = actions.filterIsInstance<Action.PrepareShopping>().single()
        // The order follows the livestream's product list, hat then scarf, which gives [false,
        // true].
        assertEquals(listOf(false, true), prepared.products.map { it.isDisabled })
        actions.clear()
        prepared.productKeyMoments.single().onKeyMomentClicked()
        settle()
        // Compared as a set: both actions must appear, but their order is not checked.
        assertEquals(setOf(Action.CloseShopping, Action.PlayWithSkipsTo(42)), actions.toSet())

        // A highlighted product opens, unless the details disabled it.
        actions.clear()
        viewModel.onEvent(UiEvent.OnHighlightProductClicked(scarf))
        viewModel.onEvent(UiEvent.OnHighlightProductClicked(hat))
        settle()
        // The scarf click produces no action at all, and the hat click yields exactly one
        // OpenProduct.
        assertEquals(listOf(Action.OpenProduct(hat)), actions)
        scope.cancel()
    }

    @Test
    fun aServerDateWithMicrosecondsIsReadToTheMillisecond() {
        // The fraction .123456 s must become 123 ms on top of the whole-second time, with the
        // remaining 456 µs dropped, so the epoch value ends in 123.
        assertEquals(1_700_000_000_123L, TimeHelper().parseUTCDate("2023-11-14T22:13:20.123456Z")?.time)
    }
}
