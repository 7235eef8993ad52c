/*
 * Drives one livestream page of the pager. A single `state` flow moves through Loading,
 * Live.NotEntered, Live.Entered, Ended and Failed, and is combined with `products` into `uiState`
 * for the view. onViewCreated starts collectors in viewModelScope for status, product, streamer,
 * caption, poll, question, visibility and network flows, and these feed back into `state`,
 * `products` and `providerInfo`. The player is never started or stopped directly: the start or
 * stop is requested through `_uiAction`, and the view reports back through onLivestreamStarted or
 * onLivestreamStartFailed. Joins, clicks and answers go to the event tracker, the host analytics
 * reporter and the QoS reporter, each with a payload rebuilt from the current fields.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.Interaction
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEvent
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEventsMapper
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingEventsMapper
import com.zendevia.uikit.toPlayable
import com.zendevia.viewoptions.LogoConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

internal class LiveViewModel(
    val streamable: Streamable,
    private val videoInfo: VideoInfo,
    private val playerSharedViewModel: PlayerSharedViewModel,
    private val livestreamStatusDataSource: LivestreamStatusDataSource,
    private val livestreamWebSocketController: LivestreamWebSocketController,
    private val updateProductEventsRepository: UpdateProductEventsRepository,
    private val activeStreamersRepository: ActiveStreamersRepository,
    private val usernameRepository: UsernameRepository,
    private val soldOutProductEventsRepository: SoldOutProductEventsRepository,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val subtitleHelper: SubtitleHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val fullscreenStateHolder: FullscreenStateHolder,
    private val storyBlockEnteredLivestreamsController: StoryBlockEnteredLivestreamController,
    private val qosReporter: QosReporter,
    val audioStateObservable: AudioStateObservable,
    val pipObservable: PipObservable,
    val embedInstanceId: String,
    private val playId: String,
    private val logoConfig: LogoConfig,
    private val observePollsUseCase: ObservePollUseCase,
    private val observeQuestionUseCase: ObserveQuestionUseCase,
    private val progressTracker: LivestreamProgressTracker,
    private val networkMonitor: NetworkMonitor,
) : ViewModel() {

    var wasMutedBeforeDetached = false
    // These three highlight fields are public and mutable, and this class only reads them when the
    // tracking payload is built, so whatever assigns them decides what every later tracked event
    // reports as highlighted.
    var highlightedProducts: MutableList<LivestreamProduct> = mutableListOf()
    var highlightedPoll: Interaction.Poll? = null
    var highlightedQuestion: Interaction.Question? = null

    // Starts as streamable.providerInfo and is replaced only by updateProviderInfo. The current
    // value goes into each StartLivestreamPlayer action and supplies the provider name for both
    // QoS reports.
    private var providerInfo = streamable.providerInfo

    // Seeded from streamable.products and rewritten by the sold-out handlers. uiState combines it
    // with `state`, and onViewCreated hands it to ShoppingProductsCollector, so one update reaches
    // both the UI and shopping.
    val products = MutableStateFlow(streamable.products)

    // Internal ids of products currently marked sold out, kept in step with the isSoldOut flags in
    // `products`. onHighlightedProductClicked checks this set before opening product details.
    private val disabledEntityIds = mutableSetOf<String>()

    private val _activeStreamers = MutableStateFlow<Set<LivestreamStreamer>>(emptySet())
    // Delegating to the property reference means each read returns the current _activeStreamers,
    // exposed as a read-only StateFlow.
    val activeStreamers: StateFlow<Set<LivestreamStreamer>> by this::_activeStreamers

    // Every page starts in Loading. onLivestreamStarted moves it to Live, stopLivestreamPlayer
    // moves it to Ended and onLivestreamStartFailed moves it to Failed.
    private val state = MutableStateFlow<State>(State.Loading())
    // The badge is shown exactly when logoConfig.showLogo is false. SharingStarted.Eagerly starts
    // combining at construction, and collectors see LiveUiState() until the first state and
    // products pair is combined.
    val uiState = state
        .combine(products) { currentState: State, products: List<Product> ->
            currentState.toLiveUiState(
                isBadgeVisible = !logoConfig.showLogo,
                products = products
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LiveUiState())

    // A MutableSharedFlow with no replay and no buffer: emit suspends until current collectors
    // take the value, and an action emitted while nothing collects is dropped.
    internal val _uiAction = MutableSharedFlow<LiveUiAction>()
    val uiAction: SharedFlow<LiveUiAction> by this::_uiAction

    // Seconds since the stream start, converted by timeHelper from liveDuration. It is zero when
    // the start time is missing or cannot be parsed.
    private val elapsedTime
        get() = timeHelper.millisToSecondsAndMicrosecondsPrecision(liveDuration - 0)

    // A getter, so each tracked event gets a fresh payload with the current elapsed time and
    // highlights. isActive is always sent as true.
    private val livestreamTrackingPayload: Map<String, Any>
        get() = livestreamEventPayloadBuilder.build(
            streamable = streamable,
            elapsedTime = elapsedTime,
            isActive = true,
            highlightedProducts = highlightedProducts,
            launchedPoll = highlightedPoll,
            launchedQuestion = highlightedQuestion,
        )

    // The connection runs in its own coroutine, so the caller does not wait. Every result, success
    // or failure, is only logged; nothing here retries or changes state.
    internal fun connectWebSocket() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing livestream WebSocket")
            when (val livestreamWsStatus = livestreamWebSocketController.connect()) {
                LivestreamWebSocketConnectResult.Success -> {
                    logger.d("${streamable.id} - Subscribed livestream WebSocket")
                }

                is LivestreamWebSocketConnectResult.Failure.ConnectionRejected -> {
                    logger.e(
                        "${streamable.id} - Error subscribing livestream " +
                            "WebSocket - Reason: connection rejected ${livestreamWsStatus.cause}",
                    )
                }

                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout -> {
                    logger.e(
                        "${streamable.id} - Error subscribing livestream " +
                            "WebSocket - Reason: connection time out",
                    )
                }

                LivestreamWebSocketConnectResult.Failure.NoConnectionError -> {
                    logger.e(
                        "${streamable.id} - Error subscribing livestream " +
                            "WebSocket - Reason: no connection error",
                    )
                }

                LivestreamWebSocketConnectResult.Failure.UnknownConnectionError -> {
                    logger.e(
                        "${streamable.id} - Error subscribing livestream " +
                            "WebSocket - Reason: connection unknown error",
                    )
                }
            }
        }
    }

    private fun handleDisableProduct(event: SoldOutProductEvent.SingleProduct.Disabled) {
        // The id is added to disabledEntityIds inside the map, so only an event whose product.id
        // matches a listed product is recorded. An unknown id leaves both the list and the set
        // unchanged.
        products.update { products ->
            products.map { product ->
                if (product.internalId == event.product.id) {
                    disabledEntityIds += product.internalId
                    product.copy(isSoldOut = true)
                } else {
                    product
                }
            }
        }
    }

    private fun handleEnableProduct(event: SoldOutProductEvent.SingleProduct.Enabled) {
        products.update { products ->
            products.map { product ->
                if (product.internalId == event.product.id) {
                    // As in handleDisableProduct, the id is removed only when it matches a listed
                    // product, so the set and the isSoldOut flags stay in step.
                    disabledEntityIds.remove(event.product.id)
                    product.copy(isSoldOut = false)
                } else {
                    product
                }
            }
        }
    }

    // Replaces every sold-out flag at once. Example: with products A, B and C and a reset listing
    // only B, A and C get isSoldOut false, B gets true, and disabledEntityIds becomes {B}. An
    // empty list clears every flag and the set.
    private fun handleResetDisabledProduct(event: SoldOutProductEvent.Reset) {
        products.update { products ->
            disabledEntityIds.clear()
            products.map { product ->
                val disabled = event.disabledProducts.any { it.id == product.internalId }
                if (disabled) {
                    disabledEntityIds += product.internalId
                }
                product.copy(isSoldOut = disabled)
            }
        }
    }

    // Both conditions must hold: the page is fullscreen for this embed instance, and the
    // controller has recorded this livestream as entered, which onEnterLivestreamClicked does.
    private fun isEntered(): Boolean {
        return fullscreenStateHolder.isFullscreen(embedInstanceId) &&
            storyBlockEnteredLivestreamsController.isEntered(streamable.id)
    }

    internal fun isStoryBlockCompactView() =
        storyBlockCompactStateProvider.isInCompactStoryBlockView()

    private fun observeDisabledProductEvents() {
        // distinctUntilChanged drops only an event equal to the one just before it. A repeat that
        // arrives after a different event is handled again, which the set-based bookkeeping
        // tolerates.
        soldOutProductEventsRepository.soldOutProductEventFlow
            .distinctUntilChanged()
            .onEach { event ->
                when (event) {
                    is SoldOutProductEvent.SingleProduct.Disabled -> {
                        handleDisableProduct(event)
                    }

                    is SoldOutProductEvent.SingleProduct.Enabled -> {
                        handleEnableProduct(event)
                    }

                    is SoldOutProductEvent.Reset -> {
                        handleResetDisabledProduct(event)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeHighlightedProductEvents() {
        // The collector receives this ViewModel, so it can reach the public highlight fields and
        // sendUiAction. Collection lasts as long as viewModelScope.
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing to highlight product events")
            highlightProductEventsRepository.highlightProductEventsFlow.collect(
                HighlightedProductEventsCollector(
                    viewModel = this@LiveViewModel,
                ),
            )
        }
    }

    private fun observeLiveCaptionChanges() {
        subtitleHelper.getSubtitleStateFlow().onEach { subtitleState ->
            state.updateAndGet {
                when (it) {
                    is State.Loading -> return@onEach
                    is State.Failed -> return@onEach
                    is State.Ended -> return@onEach
                    is State.Live.NotEntered -> return@onEach
                    is State.Live.Entered -> it.copy(isLiveCaptionOn = subtitleState.isLiveCaptionOn)
                }
            }
        }.launchIn(viewModelScope)
    }

    private fun observePolls() {
        viewModelScope.launch {
            observePollsUseCase().collect(
                PollEventsCollector(viewModel = this@LiveViewModel),
            )
        }
    }

    private fun observeQuestions() {
        viewModelScope.launch {
            observeQuestionUseCase()
                .collect(
                    QuestionEventsCollector(viewModel = this@LiveViewModel),
                )
        }
    }

    private fun observeSharedViewModelActions() {
        viewModelScope.launch {
            playerSharedViewModel.actionFlow.collect(
                SharedViewModelActionsCollector(viewModel = this@LiveViewModel),
            )
        }
    }

    private fun observeStatusEvents() {
        // Repeats of the same status event are skipped. CompleteLivestream only notifies the
        // shared ViewModel. Activated and Paused carry a provider payload and continue; every
        // other event stops here.
        livestreamStatusDataSource.statusEventFlow.distinctUntilChanged().onEach { livestreamStatusEvent ->
            logger.v("${streamable.id} - Livestream status change event: $livestreamStatusEvent")
            if (livestreamStatusEvent is LivestreamStatusEvent.CompleteLivestream) {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnLivestreamCompleted(streamable),
                )
            }
            val invoke =
                (livestreamStatusEvent is LivestreamStatusEvent.Activated || livestreamStatusEvent is LivestreamStatusEvent.Paused)
            if (!invoke) return@onEach

            val payload = when (livestreamStatusEvent) {
                is LivestreamStatusEvent.Activated -> livestreamStatusEvent.payload
                is LivestreamStatusEvent.Paused -> livestreamStatusEvent.payload
                else -> return@onEach
            }

            // This runs for every page, visible or not, so a hidden page stores the new payload
            // before the visibility check below.
            val providerInfoUpdated = updateProviderInfo(payload)
            // Only the page currently on screen restarts its player. Hidden pages keep the new
            // providerInfo for the next time startLivestreamPlayer runs.
            if (streamable.id != playerSharedViewModel.visibleElementId.value) return@onEach
            // A restart is requested only when the payload changed. startLivestreamPlayer returns
            // at once while state is Live, so the new payload takes effect only from Loading,
            // Failed or Ended.
            if (providerInfoUpdated) {
                startLivestreamPlayer()
            }
        }.launchIn(viewModelScope)
    }

    private fun observeStreamerEvents() {
        logger.i("${streamable.id} - Subscribing to streamers events")
        // Each emission replaces the whole set rather than merging into it, so activeStreamers
        // mirrors the repository's latest value.
        activeStreamersRepository.activeStreamersFlow
            .onEach {
                logger.d("Observing joined streamers activeStreamers: $it")
                _activeStreamers.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun observeUpdateProductsEvents() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing livestream update products changes")
            updateProductEventsRepository.updateProductsEventsFlow
                .distinctUntilChanged()
                .collect(
                    ProductUpdatesCollector(viewModel = this@LiveViewModel),
                )
        }
    }

    private fun observeVisibilityChanges() {
        // Each page's ViewModel compares its own id with the shared visible id. When focus moves,
        // the page gaining focus starts and every other page stops.
        playerSharedViewModel.visibleElementId.onEach { visibleElementId ->
            val isVisible = streamable.id == visibleElementId
            onVisibilityChanged(isVisible)
        }.launchIn(viewModelScope)
    }

    private fun observerConnectionChanges() {
        viewModelScope.launch {
            // collectLatest cancels a still-running handler when a new availability value arrives,
            // so only the latest network state is acted on.
            networkMonitor.networkAvailableStateFlow
                .collectLatest(ConnectionChangesHandler(viewModel = this@LiveViewModel)::invoke)
        }
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        logger.i("${streamable.id} - Visibility changed: $isVisible")
        // Example: a visible page whose story block is both fullscreen and compact gets false from
        // shouldResumeIfStoryBlock, so it is stopped even though it is visible.
        if (isVisible && shouldResumeIfStoryBlock()) {
            startLivestreamPlayer()
        } else {
            stopLivestreamPlayer()
        }
    }

    // Called only from onLivestreamStarted after an actual move into a Live state, and always
    // reported with ACTIVE status.
    private fun reportConnection() {
        qosReporter.report(
            WebSocketConnected(
                errorCode = "",
                requestDuration = 0L, // requestDuration is not tracked
                isOpen = true,
                status = QosLivestreamStatus.ACTIVE,
                mediaId = streamable.id,
                providerName = providerInfo.name.name.lowercase(),
                sdkVersion = "6.14.0",
            ),
        )
    }

    // isUserTriggered is true when stopLivestreamPlayer leaves an entered stream, and false when
    // onLivestreamStartFailed reports a failed join.
    private fun reportDisconnect(isUserTriggered: Boolean) {
        qosReporter.report(
            WebSocketDisconnected(
                errorCode = "1.0.1",
                isUserAction = isUserTriggered,
                requestDuration = 0L, // requestDuration is not tracked
                isOpen = false,
                status = QosLivestreamStatus.IDLE,
                mediaId = streamable.id,
                providerName = providerInfo.name.name.lowercase(),
                sdkVersion = "6.14.0",
            ),
        )
    }

    // Each call launches one coroutine that emits its actions in the order given, so the caller
    // never suspends.
    internal fun sendUiAction(vararg liveUiActions: LiveUiAction) {
        viewModelScope.launch {
            liveUiActions.forEach { _uiAction.emit(it) }
        }
    }

    // Returns false only when the story block is both fullscreen and compact. Every other
    // combination lets the player resume.
    private fun shouldResumeIfStoryBlock(): Boolean {
        return !storyBlockObservable.isInFullscreen() || !storyBlockCompactStateProvider.isInCompactStoryBlockView()
    }

    // restartMuted is passed through unchanged in the StartLivestreamPlayer action.
    internal fun startLivestreamPlayer(restartMuted: Boolean = false) {
        // getAndUpdate is inline, so `return` in a Live branch leaves the method with no update
        // and no action, which means a page that is already live is not restarted. From Loading,
        // Failed or Ended, the player start is requested and state becomes Loading, keeping the
        // current interaction overlay.
        state.getAndUpdate {
            when (it) {
                is State.Live.Entered -> return
                is State.Live.NotEntered -> return
                is State.Loading,
                is State.Failed,
                is State.Ended,
                -> {
                    // Only a fullscreen story block page that resumes from Ended while still
                    // entered counts as joining again. It tracks StartActiveWatch and UserJoined
                    // here because no enter click, and so no onEnterLivestreamClicked, comes with
                    // the resume.
                    if (storyBlockObservable.isStoryBlock &&
                        storyBlockObservable.isInFullscreen() &&
                        it is State.Ended &&
                        isEntered()
                    ) {
                        trackLivestreamEvent(LivestreamEvent.StartActiveWatch)
                        hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserJoined(videoInfo))
                    }
                    sendUiAction(LiveUiAction.StartLivestreamPlayer(providerInfo, restartMuted))
                    State.Loading(interactionState = it.interactionState)
                }
            }
        }
    }

    private fun stopLivestreamPlayer() {
        // The disconnect report and UserLeft pair with the join reports, so they are sent only
        // when leaving Entered. Stopping from any other state reports nothing to QoS or the host
        // app.
        if (state.value is State.Live.Entered) {
            reportDisconnect(isUserTriggered = true)
            hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserLeft(videoInfo))
        }
        progressTracker.stopTracking()
        sendUiAction(LiveUiAction.StopLivestreamPlayer)
        // This runs from every state, so Ended also replaces Loading or Failed, keeping
        // interactionState.
        state.update { State.Ended(interactionState = it.interactionState) }
    }

    private fun stopUsernameObserving() {
        logger.i("Stop observing username changes")
        usernameRepository.destroy()
    }

    private fun trackLivestreamEvent(event: LivestreamEvent) {
        val payload = livestreamTrackingPayload
        // The payload is read once into a local and mapped together with playId into a single
        // tracking event.
        val trackingEvent = with(LivestreamEventsMapper) { event.toTrackingEvent(
            playId = playId,
            livestreamPayload = payload,
        ) }
        eventTracker.track(trackingEvent)
    }

    // Milliseconds from the parsed UTC start time to timeHelper.currentTime(). Example: a start
    // time of 1 000 000 ms and a current time of 1 090 000 ms give 90 000. A null or unparsable
    // start time gives 0.
    private val liveDuration: Long
        get() {
            val startedAt = streamable.startedAtStr
            return if (startedAt != null) {
                val date = timeHelper.parseUTCDate(startedAt)
                if (date != null) {
                    val time = timeHelper.currentTime()
                    time - date.time
                } else {
                    0L
                }
            } else {
                0L
            }
        }

    // Returns true only for a non-null payload that differs from the stored one. A null or equal
    // payload leaves providerInfo unchanged and returns false, so observeStatusEvents does not
    // request a restart.
    private fun updateProviderInfo(payload: MultihostLivestreamProviderPayload?): Boolean {
        if (payload == null) return false
        if (providerInfo.payload == payload) {
            return false
        }

        providerInfo = providerInfo.copy(payload = payload)
        return true
    }

    // The parameter shadows the `state` field. Swiping between pages is locked only while Entered
    // and unlocked in every other state; onViewCreated calls this for each state emission.
    internal fun updateSwipeState(state: State) {
        val uiEvent = if (state is State.Live.Entered) {
            PlayerSharedViewModel.UiEvent.OnSwipeLockRequired
        } else {
            PlayerSharedViewModel.UiEvent.OnSwipeUnLockRequired
        }
        playerSharedViewModel.onEvent(uiEvent)
    }

    fun onChatInputFocusChanged(hasFocus: Boolean) {
        // Only Entered has a chat state; in any other state the `return` leaves state unchanged.
        // Per toLiveUiState, focus with no overlay focuses the scrollable view and hides the
        // controls.
        state.getAndUpdate {
            when (it) {
                is State.Live.Entered -> it.copy(
                    chatState = when (hasFocus) {
                        true -> State.Live.Entered.ChatState.FOCUSED
                        false -> State.Live.Entered.ChatState.NOT_FOCUSED
                    },
                )

                is State.Live.NotEntered,
                is State.Loading,
                is State.Ended,
                is State.Failed,
                -> return
            }
        }
    }

    fun onChatMessageSent() {
        trackLivestreamEvent(LivestreamEvent.SendChat)
    }

    // The livestream is marked exited and username observing stops first. stopLivestreamPlayer
    // then sends the leave reports if the page was Entered, and the WebSocket is disconnected
    // afterwards; a NoConnection result is only logged as a warning.
    override fun onCleared() {
        storyBlockEnteredLivestreamsController.onLivestreamExited(streamable.id)
        stopUsernameObserving()
        stopLivestreamPlayer()
        when (livestreamWebSocketController.disconnect()) {
            LivestreamWebSocketDisconnectResult.Success -> {
                logger.d("${streamable.id} - Livestream WebSocket disconnected")
            }

            LivestreamWebSocketDisconnectResult.Failure.NoConnection -> {
                logger.w("${streamable.id} - No connection to disconnect livestream WebSocket")
            }
        }
        progressTracker.stopTracking()
        super.onCleared()
    }

    fun onCloseClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked)
    }

    fun onEnterLivestreamClicked() {
        // Marking the page entered, the engagement event and the start of progress tracking all
        // happen before the state check. They therefore run even when the click is then ignored.
        storyBlockEnteredLivestreamsController.onLivestreamEntered(streamable.id)
        eventTracker.track(
            TrackingEvent.PlaybackEvent.OnUserEngagedWithIntractableVideo(
                playable = streamable.toPlayable(),
                playId = playId,
            ),
        )
        viewModelScope.launch {
            progressTracker.startTracking(streamable)
        }
        // In a compact story block the click goes to the shared ViewModel and this page's state is
        // not changed.
        if (isStoryBlockCompactView()) {
            playerSharedViewModel.onEvent(
                PlayerSharedViewModel.UiEvent.OnEnterLivestreamInCompactStoryBlock,
            )
        } else {
            // Only NotEntered moves to Entered, with the caption flag read from the subtitle
            // flow's current value. Any other state returns before shopping hydration and join
            // tracking.
            state.getAndUpdate {
                when (it) {
                    is State.Loading,
                    is State.Ended,
                    is State.Failed,
                    is State.Live.Entered,
                    -> {
                        return
                    }

                    is State.Live.NotEntered -> {
                        it.copyAsEntered(
                            isLiveCaptionOn = subtitleHelper.getSubtitleStateFlow().value.isLiveCaptionOn,
                        )
                    }
                }
            }
            // Hydration is requested only when the current product list is non-empty.
            if (products.value.isNotEmpty()) {
                sendUiAction(LiveUiAction.RequestShoppingHydration)
            }
            trackLivestreamEvent(LivestreamEvent.StartActiveWatch)
            hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserJoined(videoInfo))
        }
    }

    fun onHeartSent() {
        trackLivestreamEvent(LivestreamEvent.SendHeart)
    }

    fun onHighlightedProductClicked(product: Product) {
        // Outside Entered, the return skips both details and tracking. While Entered, tracking
        // runs for every click, but details open only for an available product not in
        // disabledEntityIds. Example: a sold-out highlighted product is tracked but shows no
        // details.
        when (state.value) {
            is State.Loading,
            is State.Ended,
            is State.Failed,
            is State.Live.NotEntered,
            -> return

            is State.Live.Entered ->
                if (product.isAvailable && !(disabledEntityIds.contains(product.internalId))) {
                    sendUiAction(LiveUiAction.ShowShoppingProductDetails(product))
                }
        }
        trackLivestreamEvent(
            LivestreamEvent.ClickedHighlightedProduct(
                product.businessStore.id,
                product.currency,
            ),
        )
    }

    fun onLivestreamStartFailed(joinChannelResult: LivestreamJoinChannelResult) {
        logger.w("Unable to join channel! $joinChannelResult")
        // Failed keeps the interaction overlay, and the QoS disconnect is reported as not
        // user-triggered.
        state.update { State.Failed(interactionState = it.interactionState) }
        reportDisconnect(isUserTriggered = false)
    }

    fun onLivestreamStarted() {
        // From Loading, Failed or Ended, the page becomes Entered if isEntered() holds, starting
        // progress tracking, and otherwise NotEntered, which shows the enter button. Live states
        // return here, so reportConnection runs only after a real transition.
        state.getAndUpdate {
            when (it) {
                is State.Loading,
                is State.Failed,
                is State.Ended,
                -> {
                    if (isEntered()) {
                        viewModelScope.launch {
                            progressTracker.startTracking(streamable)
                        }
                        State.Live.Entered(
                            isLiveCaptionOn = subtitleHelper.getSubtitleStateFlow().value.isLiveCaptionOn,
                            interactionState = it.interactionState,
                            isInCollapsedStoryBlock = isStoryBlockCompactView(),
                        )
                    } else {
                        State.Live.NotEntered(
                            interactionState = it.interactionState,
                            isInCollapsedStoryBlock = isStoryBlockCompactView(),
                        )
                    }
                }

                is State.Live.Entered,
                is State.Live.NotEntered,
                -> return
            }
        }
        reportConnection()
    }

    fun onMoreClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnMoreClicked(streamable),
        )
    }

    fun onNextClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnNextClicked(
                videoPlayable = streamable.toPlayable(),
                playId = playId,
            ),
        )
    }

    fun onPollInteractionAnswered(selectedOption: String) {
        // selectedOption is passed unchanged as the interaction response, alongside the current
        // livestream payload.
        eventTracker.track(
            TrackingEvent.Interactions.SubmitPollResponse(
                playable = streamable.toPlayable(),
                playId = playId,
                interactionsResponse = selectedOption,
                livestreamPayload = livestreamTrackingPayload,
            ),
        )
    }

    fun onPollVisibilityChanged(isVisible: Boolean) {
        state.getAndUpdate { state ->
            if (!isVisible && state.interactionState != InteractionState.POLL) return

            val interactionState = if (isVisible) InteractionState.POLL else InteractionState.NONE

            // copy is generated for each data class, so every state type needs its own branch to
            // change interactionState.
            when (state) {
                is State.Ended -> state.copy(interactionState = interactionState)
                is State.Failed -> state.copy(interactionState = interactionState)
                is State.Loading -> state.copy(interactionState = interactionState)
                is State.Live.Entered -> state.copy(interactionState = interactionState)
                is State.Live.NotEntered -> state.copy(interactionState = interactionState)
            }
        }
    }

    fun onPreviousClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnPrevClicked(
                videoPlayable = streamable.toPlayable(),
                playId = playId,
            ),
        )
    }

    fun onQuestionInteractionAnswered() {
        eventTracker.track(
            TrackingEvent.Interactions.SubmitQuestionResponse(
                playable = streamable.toPlayable(),
                playId = playId,
                livestreamPayload = livestreamTrackingPayload,
            ),
        )
    }

    fun onQuestionVisibilityChanged(isVisible: Boolean) {
        state.getAndUpdate { state ->
            if (!isVisible && state.interactionState != InteractionState.QUESTION) return

            val interactionState = if (isVisible) InteractionState.QUESTION else InteractionState.NONE

            when (state) {
                is State.Ended -> state.copy(interactionState = interactionState)
                is State.Failed -> state.copy(interactionState = interactionState)
                is State.Loading -> state.copy(interactionState = interactionState)
                is State.Live.Entered -> state.copy(interactionState = interactionState)
                is State.Live.NotEntered -> state.copy(interactionState = interactionState)
            }
        }
    }

    fun onShoppingBagClicked() {
        // The shopping overlay opens only while Entered; every other state ignores the click.
        when (state.value) {
            is State.Failed,
            is State.Loading,
            is State.Live.NotEntered,
            is State.Ended,
            -> return

            is State.Live.Entered -> sendUiAction(LiveUiAction.ShowShoppingOverlay)
        }
    }

    fun onShoppingEvent(event: ShoppingEvent, feedElement: FeedElement) {
        // The current livestream payload is sent as the feed element payload, so shopping events
        // carry the same highlights and elapsed time as livestream events.
        val trackingEvent = with(ShoppingEventsMapper) { event.toTrackingEvent(
            feedElement = feedElement,
            playId = playId,
            feedElementPayload = livestreamTrackingPayload,
        ) }
        eventTracker.track(trackingEvent)
    }

    fun onStart() {
        // Applies the same start condition as onVisibilityChanged, reading the shared visible id's
        // current value instead of waiting for an emission.
        if (streamable.id == playerSharedViewModel.visibleElementId.value && shouldResumeIfStoryBlock()) {
            startLivestreamPlayer()
        }
    }

    fun onStopped() {
        // Stops the player unconditionally, whatever the visibility.
        stopLivestreamPlayer()
    }

    // Each call launches a new set of collectors in viewModelScope, so calling it again duplicates
    // every subscription. All observers are attached before connectWebSocket is launched.
    fun onViewCreated() {
        logger.i("${streamable.id} - onViewCreated")
        observeStatusEvents()
        observeUpdateProductsEvents()
        observeStreamerEvents()
        observeDisabledProductEvents()
        observeHighlightedProductEvents()
        observeVisibilityChanges()
        observeLiveCaptionChanges()
        observeSharedViewModelActions()
        observePolls()
        observeQuestions()

        state.onEach {
            updateSwipeState(it)
        }.launchIn(viewModelScope)

        // PrepareShopping is sent only when the streamable came with products.
        if (streamable.products.isNotEmpty()) {
            sendUiAction(LiveUiAction.PrepareShopping(products.value))
        }
        connectWebSocket()
        observerConnectionChanges()
        viewModelScope.launch {
            products.collect(
                ShoppingProductsCollector(viewModel = this@LiveViewModel),
            )
        }
    }

    // Every state carries interactionState, and each transition in this class copies it forward,
    // so an open poll or question survives reloads, stops and failures.
    sealed interface State {
        val interactionState: InteractionState

        fun toLiveUiState(
            isBadgeVisible: Boolean,
            products: List<Product>,
        ): LiveUiState =
            when (this) {
                is Loading -> LiveUiState(
                    isLoading = true,
                    showBadge = isBadgeVisible,
                )

                is Failed -> LiveUiState(
                    showFailure = true,
                    showBadge = isBadgeVisible,
                )

                is Ended -> LiveUiState()

                is Live.NotEntered -> LiveUiState(
                    showEnterButton = true,
                    showBadge = isBadgeVisible,
                )

                is Live.Entered -> {
                    // Example: Entered with POLL hides heart, chat, navigation and interaction.
                    // Entered with NONE, chat FOCUSED and not collapsed makes
                    // isScrollableViewFocused true and isControlsVisible false.
                    val isInteractionStateNoneAndNoStoryBlock =
                        interactionState == InteractionState.NONE && !isInCollapsedStoryBlock
                    LiveUiState(
                        isPlayerVisible = true,
                        isCloseVisible = true,
                        isMoreVisible = true,
                        isTitleVisible = true,
                        isRegionLockModalVisible = true,
                        isHeartVisible = isInteractionStateNoneAndNoStoryBlock,
                        isChatVisible = isInteractionStateNoneAndNoStoryBlock,
                        isNavigationVisible = isInteractionStateNoneAndNoStoryBlock,
                        isScrollableViewFocused = chatState == Live.Entered.ChatState.FOCUSED && interactionState == InteractionState.NONE && !isInCollapsedStoryBlock,
                        isControlsVisible = chatState != Live.Entered.ChatState.FOCUSED && !isInCollapsedStoryBlock,
                        isInteractionVisible = interactionState == InteractionState.NONE && !isInCollapsedStoryBlock,
                        isShoppingBagAvailable = products.isNotEmpty(),
                        isVolumeIndicatorVisible = true,
                        isTakeOverEnabled = true,
                        isEnterStoryBlockVisible = isInCollapsedStoryBlock,
                        isStreamerRectEnabled = true,
                        isLiveCaptionEnabled = isLiveCaptionOn,
                        showBadge = isBadgeVisible,
                    )
                }
            }

        /**
         * Defaults to no overlay, which is the value `state` starts with.
         */
        data class Loading(override val interactionState: InteractionState = InteractionState.NONE) :
            State

        data class Failed(override val interactionState: InteractionState) : State
        data class Ended(override val interactionState: InteractionState) : State
        sealed interface Live : State {
            val isInCollapsedStoryBlock: Boolean

            /**
             * isInCollapsedStoryBlock defaults to true. onLivestreamStarted always sets it from
             * isStoryBlockCompactView().
             */
            data class NotEntered(
                override val interactionState: InteractionState = InteractionState.NONE,
                override val isInCollapsedStoryBlock: Boolean = true,
            ) : Live {
                /**
                 * Keeps interactionState and the collapsed flag, and chatState starts as
                 * NOT_FOCUSED.
                 */
                fun copyAsEntered(isLiveCaptionOn: Boolean) = Entered(
                    isLiveCaptionOn = isLiveCaptionOn,
                    interactionState = interactionState,
                    isInCollapsedStoryBlock = isInCollapsedStoryBlock,
                )
            }

            data class Entered(
                override val interactionState: InteractionState = InteractionState.NONE,
                val isLiveCaptionOn: Boolean,
                val chatState: ChatState = ChatState.NOT_FOCUSED,
                override val isInCollapsedStoryBlock: Boolean,
            ) : Live {
                enum class ChatState {
                    NOT_FOCUSED,
                    FOCUSED,
                }
            }
        }
    }

    // At most one overlay is active at a time: showing a poll or a question replaces the other,
    // and NONE means neither is shown.
    enum class InteractionState { NONE, POLL, QUESTION }
}
