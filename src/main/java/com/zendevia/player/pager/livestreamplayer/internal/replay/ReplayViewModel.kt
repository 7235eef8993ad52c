/*
 * Turns UI lifecycle and interaction events for a livestream replay into player and shopping
 * actions, and reports tracking events. The UI calls onEvent with a UiEvent. Handlers update local
 * state, such as position, visibility, whether shopping is open, disabled product ids and the
 * highlighted product, and then queue Actions on actionFlow for the UI to collect. Highlight
 * tracking and the disabled-product checks depend on OnUiLoaded having run, since that event
 * starts the highlight subscription and the details fetch. Every tracking payload is built from
 * currentPosition and highlightProduct, so those values must be current when a payload is built. A
 * collector started in init watches picture-in-picture state to resume playback and report active
 * watching.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.Playable
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.videoPlayer.AutoPlayVideoViewModel
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEventsMapper
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingEventsMapper
import com.zendevia.shopping.view.ProductKeyMoment
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * embedInstanceId is the key used for every fullscreen and picture-in-picture lookup, so it must
 * match the id the embed registered under.
 */
internal class ReplayViewModel(
    internal val embedInstanceId: String,
    private val playId: String,
    private val streamable: Streamable,
    // Replay Usecases
    private val loadReplayCachesUseCase: LoadReplayCachesUseCase,
    private val proceedReplayEventsPositionUseCase: ProceedReplayEventsPositionUseCase,
    private val resetReplayEventsToPositionUseCase: ResetReplayEventsToPositionUseCase,
    // Dependencies
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    private val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val detailsRepository: LivestreamDetailsRepository,
    private val fullscreenStateHolder: FullscreenStateHolder,
    internal val pipObservable: PipObservable,
    private val enableAutoPlayInStoryBlock: Boolean,
) : AutoPlayVideoViewModel(storyBlockObservable, storyBlockCompactStateProvider, enableAutoPlayInStoryBlock) {

    /**
     * Only sendAction emits here; the UI sees each action through actionFlow.
     */
    private val _actionFlow = SingleEventFlow<Action>()
    val actionFlow: SharedFlow<Action> = _actionFlow

    /**
     * Playback position in milliseconds, set only by the proceed and reset events, and converted
     * to seconds for the elapsed time in tracking payloads.
     */
    private var currentPosition = 0L
    /**
     * Written by the highlight collector; it is null when nothing is highlighted, and payloads
     * then carry an empty highlighted list.
     */
    internal var highlightProduct: LivestreamProduct? = null
    /**
     * Keeps StartActiveWatch to once per visible session; stopping or hiding the page clears it so
     * the next session reports again.
     */
    private var isActiveWatchReported = false
    private var isShoppingOpen = false
    internal var isVisible = false
    /**
     * Stays empty until the details request succeeds, so product clicks made before then are not
     * blocked.
     */
    private val disabledEntityIds = mutableSetOf<String>()
    /**
     * The picture-in-picture state for this embed as of the previous emission, so the collector
     * can spot a transition out of that mode.
     */
    internal var wasInPip = false

    init {
        // The emitted value is ignored; each emission re-queries the mode for this embed, because
        // the flow can change for other embeds too.
        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow.collect {
                val isInPipMode = pipObservable.isInPipMode(embedInstanceId)

                if (!isInPipMode && isVisible && wasInPip) {
                    trackActiveWatch()
                }

                // Entering picture-in-picture while visible and outside a compact story block
                // starts playback.
                if (isInPipMode && isVisible && storyBlockCompactStateProvider.isInCompactStoryBlockView().not()) {
                    sendAction(Action.Play)
                }

                // Recorded after both checks so that the next emission compares against this one.
                wasInPip = pipObservable.isInPipMode(embedInstanceId)
            }
        }
    }

    fun onEvent(event: UiEvent) {
        when(event) {
            is UiEvent.OnUiLoaded -> handleUiLoaded()
            is UiEvent.OnUiPaused -> handleUiPaused()
            is UiEvent.OnUiStopped -> handleUiStopped()
            is UiEvent.OnUiResumed -> handleUiResumed(event.isVisible)
            is UiEvent.OnUiVisibilityChanged -> handleUiVisibilityChanged(event.isVisible)
            is UiEvent.OnProceedReplayEventPosition -> handleProceedReplayEventPosition(event.newPosition)
            is UiEvent.OnHighlightProductClicked -> handleHighlightedProductClicked(event.product)
            // The flags set below block resume and autoplay while the shopping sheet is open.
            UiEvent.OnShoppingBagClicked -> sendAction(Action.OpenShopping)
            is UiEvent.OnResetToReplayEventPosition -> handleResetToReplayEventPosition(event.newPosition)
            UiEvent.OnShoppingClosed -> isShoppingOpen = false
            UiEvent.OnShoppingOpened -> isShoppingOpen = true
            is UiEvent.OnShoppingEvent -> handleShoppingEvent(event.shoppingEvent, event.feedElement)
        }
    }

    /**
     * Replay player events are tracked with the same payload that shopping events use.
     */
    fun onReplayEvent(event: ReplayEvent) {
        eventTracker.track(
            ReplayEventsMapper.toTrackingEvent(
                replayEvent = event,
                playId = playId,
                payload = getReplayTrackingPayload()
            )
        )
    }

    /**
     * Replay payloads always report isActive as false and carry no poll or question, with at most
     * one highlighted product.
     */
    private fun getReplayTrackingPayload(): Map<String, Any> {
        val product = highlightProduct
        return livestreamEventPayloadBuilder.build(
            streamable,
            elapsedTime = timeHelper.millisToSecondsAndMicrosecondsPrecision(currentPosition),
            isActive = false,
            highlightedProducts = listOfNotNull(product),
            launchedPoll = null,
            launchedQuestion = null,
        )
    }

    private fun handleHighlightedProductClicked(product: Product) {
        // Clicks on products that the details response disabled are dropped silently.
        if (disabledEntityIds.contains(product.internalId)) return
        sendAction(Action.OpenProduct(product))
    }

    private fun handleProceedReplayEventPosition(newPosition: Long) {
        // The position is stored before the coroutine starts, so payloads built in the meantime
        // already use the new position.
        currentPosition = newPosition
        viewModelScope.launch {
            proceedReplayEventsPositionUseCase(position = newPosition)
        }
    }
    private fun handleResetToReplayEventPosition(newPosition: Long) {
        currentPosition = newPosition
        viewModelScope.launch {
            resetReplayEventsToPositionUseCase(position = newPosition)
        }
    }

    private fun handleShoppingEvent(event: ShoppingEvent, feedElement: FeedElement) {
        val trackingEvent = with(ShoppingEventsMapper) { event.toTrackingEvent(
            feedElement = feedElement,
            playId = playId,
            feedElementPayload = getReplayTrackingPayload()
        ) }
        eventTracker.track(trackingEvent)
    }

    /**
     * The cache load and the details fetch run in separate coroutines, so neither waits for the
     * other.
     */
    private fun handleUiLoaded() {
        viewModelScope.launch {
            val result = loadReplayCachesUseCase()
            // A failed cache load is only logged; the highlight subscription still starts.
            if (result is LoadReplayCachesUseCase.Result.Failed) {
                logger.w(
                    message = "Error initializing replay repositories",
                    throwable = result.throwable
                )
            }
            observeHighlightedProductEvents()
        }

        // Without products, no details are fetched and no shopping action is sent.
        if (streamable.products.isNotEmpty()) {
            // Each key moment click closes shopping first and then plays from that moment's start
            // offset, converted with toInt.
            val productKeyMoments = streamable.keyMoments.map { keyMoment ->
                ProductKeyMoment(
                    product = keyMoment.product,
                    onKeyMomentClicked = {
                        sendAction(Action.CloseShopping)
                        sendAction(Action.PlayWithSkipsTo(skipsTo = keyMoment.startOffset.toInt()))
                    }
                )
            }
            viewModelScope.launch {
                val result = detailsRepository.getLivestreamDetail(streamable.id)
                if (result is LivestreamDetailResult.Success) {
                    // On failure the set is left unchanged, but PrepareShopping is still sent with
                    // every product enabled.
                    disabledEntityIds += result.livestreamDetail.disabledEntities.map { it.entityId }
                }
                sendAction(Action.PrepareShopping(updateIsDisabled(streamable.products), productKeyMoments))
            }
        }
    }

    private fun handleUiPaused() {
        sendAction(Action.Pause)
    }
    private fun handleUiResumed(isVisible: Boolean) {
        // Resuming needs all four conditions; a page that was paused before onPause stays paused.
        if (isVisible && isShoppingOpen.not() && shouldResumeIfStoryBlock() && wasPlayingBeforeOnPause) {
            sendAction(Action.Play)
        }
    }

    private fun handleUiStopped() {
        // Clearing the flag lets the next visibility change report active watching again.
        isActiveWatchReported = false
        sendAction(Action.Pause)
    }

    private fun handleUiVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        // Hiding queues Pause and then Reset, and clears the report flag.
        if (isVisible.not()) {
            isActiveWatchReported = false
            sendAction(Action.Pause)
            sendAction(Action.Reset)
        } else {
            if (streamable.products.isNotEmpty()) {
                // Hydration is requested before the shopping check, so it is sent even while
                // shopping is open.
                sendAction(Action.RequestHydration)
            }
            val isShoppingOpen = isShoppingOpen
            if (isShoppingOpen) return

            // There are three cases: if shouldResumeIfStoryBlock is false, the result is false; in
            // a compact story block, the autoplay setting decides; otherwise the result is true.
            val playWhenReady =
                if (shouldResumeIfStoryBlock().not()) false else if (storyBlockCompactStateProvider.isInCompactStoryBlockView()) shouldAutoPlayIfInStoryCompactMode() else true

            // When a replay exists, its replayUrl replaces the playable's URL and its skipsTo is
            // passed on; otherwise skipsTo is null.
            sendAction(Action.Prepare(playable = streamable.toPlayable().let { p -> streamable.replay?.let { p.copy(url = it.replayUrl) } ?: p }, playWhenReady = playWhenReady, skipsTo = streamable.replay?.skipsTo))
            trackActiveWatch()
        }
    }

    /**
     * Active watching is reported only in fullscreen, outside picture-in-picture, and once per
     * session.
     */
    private fun trackActiveWatch() {
        val isFullscreen = fullscreenStateHolder.isFullscreen(embedInstanceId)
        val isInPipMode = pipObservable.isInPipMode(embedInstanceId)

        if (isFullscreen && !isInPipMode && !isActiveWatchReported) {
            eventTracker.track(
                TrackingEvent.VisitorEvent.Livestream.StartActiveWatch(
                    playId = playId,
                    livestreamPayload = getReplayTrackingPayload()
                )
            )
            isActiveWatchReported = true
        }
    }

    private fun observeHighlightedProductEvents() {
        viewModelScope.launch {
            logger.i(message = "${streamable.id} - Subscribing to highlight product events")
            // For multiple products or a Reset, only the first one is kept; an empty list yields
            // null.
            highlightProductEventsRepository.highlightProductEventsFlow.collect { event ->
                highlightProduct = when (event) {
                    is HighlightProductEvent.SingleProduct.Highlighted -> event.product
                    is HighlightProductEvent.SingleProduct.UnHighlighted -> null
                    is HighlightProductEvent.MultipleProduct.Highlighted -> event.products.firstOrNull()
                    is HighlightProductEvent.MultipleProduct.UnHighlighted -> null
                    is HighlightProductEvent.Reset -> event.highlightProducts.firstOrNull()
                }
            }
        }
    }

    /**
     * Products are copied with isDisabled set from the set. For example, with the set holding "a",
     * products "a" and "b" come back as disabled and enabled.
     */
    private fun updateIsDisabled(products: List<Product>): List<Product> {
        return products.map { product ->
            product.copy(isDisabled = product.internalId in disabledEntityIds)
        }
    }

    /** True while the page is in a story block and its embed is in picture-in-picture. */
    fun isStoryBlockAndPIPOpened(): Boolean = storyBlockObservable.isStoryBlock && pipObservable.isInPipMode(embedInstanceId)

    /**
     * Each action is emitted from its own coroutine after yield, so the emission runs outside the
     * caller's call stack, not during the handler that sent it.
     */
    internal fun sendAction(action: Action) {
        viewModelScope.launch {
            yield()
            _actionFlow.emit(action)
        }
    }

    /**
     * These are the inputs the UI sends through onEvent; each one maps to exactly one handler
     * branch.
     */
    sealed interface UiEvent {
        object OnUiLoaded : UiEvent
        object OnUiPaused : UiEvent
        data class OnUiResumed(val isVisible: Boolean) : UiEvent
        object OnUiStopped : UiEvent
        data class OnUiVisibilityChanged(val isVisible: Boolean) : UiEvent
        data class OnProceedReplayEventPosition(val newPosition: Long) : UiEvent
        data class OnHighlightProductClicked(val product: Product) : UiEvent
        object OnShoppingBagClicked : UiEvent
        data class OnResetToReplayEventPosition(val newPosition: Long) : UiEvent
        object OnShoppingOpened : UiEvent
        object OnShoppingClosed : UiEvent
        class OnShoppingEvent(val shoppingEvent: ShoppingEvent, val feedElement: FeedElement) : UiEvent
    }

    /**
     * These are the commands the UI carries out after collecting actionFlow.
     */
    sealed interface Action {
        object Reset : Action
        object Pause : Action
        object Play : Action
        /**
         * A null skipsTo means playback starts without a skip.
         */
        data class Prepare(val playable: Playable, val playWhenReady: Boolean, val skipsTo: Int?) : Action
        data class OpenProduct(val product: Product) : Action
        object OpenShopping : Action
        object CloseShopping : Action
        data class PlayWithSkipsTo(val skipsTo: Int) : Action
        data class PrepareShopping(val products: List<Product>, val productKeyMoments: List<ProductKeyMoment>) : Action
        object RequestHydration : Action
    }
}
