/*
 * Hosts one livestream page: it reads the streamable id from its arguments, renders the state that
 * LiveViewModel publishes and carries out the actions it emits. Starting a stream takes a
 * LivestreamPlayer from PlayerOrchestrator, binds the close view, transcription view and mute
 * toggle to it, initializes it to get the scene view, and then joins the channel. Stopping leaves
 * the channel, destroys the player and clears the shared livestreamPlayer reference. When the
 * scope has no parent scope, the lifecycle hooks return early and nothing is set up. The
 * back-press callback stays disabled except while the shopping overlay is showing.
 */
package com.zendevia.player.pager.livestreamplayer.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.toggleKeepScreenOn
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.livestream.LivestreamError
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactoryResult
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.makeFitMode
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentLiveBinding
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiAction
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiState
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.internal.live.LivestreamPlayerView
import com.zendevia.player.pager.livestreamplayer.internal.live.livestreamLiveScope
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartView
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.uikit.toPlayable
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Previous and next clicks from the layout manager are forwarded straight to the view model.
 */
internal class LiveFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    companion object {
        private const val STREAMABLE_ID_ARG = "STREAMABLE_ID_ARG"

        /**
         * Puts the parent scope id under its own key and the streamable id under
         * STREAMABLE_ID_ARG. onCreate throws if the streamable id is absent.
         */
        fun newInstance(parentScopeId: String, streamableId: String): LiveFragment {
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                    putString(STREAMABLE_ID_ARG, streamableId)
                }
            }
        }
    }

    /**
     * Assigned in onCreate. The lazy scope reads it, so touching scope earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var streamableId: String

    /**
     * Built once, on first access, from streamableId. Every later read sees the same scope,
     * including its parentScope check.
     */
    override val scope by lazy { livestreamLiveScope(streamableId) }

    /**
     * These delegates are resolved on first access. Lifecycle hooks check initializationSkipped
     * before reaching code that uses them.
     */
    private val embedInstanceId: String by lazyInject("embedInstanceId")
    private val streamable: Streamable by lazyInject()
    private val viewModel: LiveViewModel by lazyViewModel()
    private val playerSharedViewModel: PlayerSharedViewModel by lazyInject()
    private val playerOrchestrator: PlayerOrchestrator by lazyInject()
    /**
     * Both qualified flags are read only in initTitleBar, so they apply once per created view.
     */
    private val isMuteButtonVisible: Boolean by lazyInject("MUTE_BUTTON_VISIBILITY_QUALIFIER")
    private val isShowCaption: Boolean by lazyInject("PLAYER_SHOW_CAPTION")
    private val playerMode: PlayerMode by lazyInject()
    private val eventTracker: EventTracker by lazyInject()
    private val logger: LivestreamLogger by lazyInject()
    private val errorReporter: FwErrorReporter by lazyInject()

    /**
     * Resolved in onViewCreated and destroyed in onDestroyView. It stays null when initialization
     * is skipped, so every use goes through ?.
     */
    private var keyboardUtils: KeyboardUtils? = null

    /**
     * Holds the current start attempt. startLivestreamPlayer cancels it before launching a new
     * one, so at most one attempt runs at a time.
     */
    private var getPlayerJob: Job? = null
    /**
     * Collects transcriptions for the current player. stopLivestreamPlayer cancels and clears it.
     */
    private var transcriptionJob: Job? = null

    private var _binding: FwLivestreamPlayerFragmentLiveBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window the getter throws
     * NullPointerException, which is why onPictureInPictureModeChanged checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Both accessors go through binding, so they fall under the same view-lifetime rule.
     */
    private val livestreamPlayerView: LivestreamPlayerView get() = binding.livestreamPlayerView
    private val shoppingOverlay: ShoppingOverlay get() = binding.shoppingOverlay

    /**
     * Set only by getLivestreamPlayer and cleared by stopLivestreamPlayer and onDestroyView. While
     * it is non-null, getLivestreamPlayer reuses it instead of asking the orchestrator again.
     */
    private var livestreamPlayer: LivestreamPlayer? = null

    private val audioStateObservable: AudioStateObservable by lazyInject()
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()
    /**
     * The callback can arrive on any state change, so it hops onto the view lifecycle scope; it
     * is dropped when no view currently exists.
     */
    private val accessibilityStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener { isEnabled ->
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                previousNextVideoLayoutManager?.setTalkbackMode(isEnabled)
            }
        }
    /**
     * Created by initViews and still null before that, so the accessibility listener and the
     * last-feed-item collector call it with ?.
     */
    internal var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager? = null

    /**
     * The callback is registered here but starts disabled, so back presses reach other handlers
     * until shopping enables it. A host context that is not a FragmentActivity makes the cast
     * throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as FragmentActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * While this streamable is the visible element, entering PiP forces full bleed and leaving PiP
     * restores the injected mode. For example, with FIT_MODE, entering PiP switches to
     * FULL_BLEED_MODE and leaving switches back to FIT_MODE. If the mode is already
     * FULL_BLEED_MODE there is nothing to switch, so it returns.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (initializationSkipped || _binding == null) return

        if (playerSharedViewModel.visibleElementId.value != streamable.id || playerMode == PlayerMode.FULL_BLEED_MODE) {
            return
        }

        if (isInPictureInPictureMode) {
            setPlayerMode(PlayerMode.FULL_BLEED_MODE, binding.container)
        } else {
            setPlayerMode(playerMode, binding.container)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so from that call onward the scope can be built from it.
        // A missing argument ends creation with IllegalArgumentException.
        streamableId = arguments?.getString(STREAMABLE_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without FeedElement id!")
        super.onCreate(savedInstanceState)

        // Without a parent scope no accessibility listener is registered. onViewCreated, onStart,
        // onPause and onStop return early in the same way.
        if (initializationSkipped) return

        setupAccessibilityListener()
    }

    /**
     * Computed on every read from the lazily built scope.
     */
    private val initializationSkipped get() = scope.parentScope == null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FwLivestreamPlayerFragmentLiveBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (initializationSkipped) return

        // KeyboardUtils is requested from the scope directly. If the scope provides nothing, error
        // throws IllegalStateException naming the type.
        val parametersHolder = ParametersHolder()
        val key: Key<KeyboardUtils> = createKey("", KeyboardUtils::class.java)
        keyboardUtils = (scope.provideOrNull(key, parametersHolder)
            ?: error("No value found for type " + KeyboardUtils::class.java)) as KeyboardUtils
        initViews(binding)
        // Runs after initViews, so the shared view model is notified once the widgets are wired.
        playerSharedViewModel.onUpdateFeedElementState()

        // All four collectors run in the view lifecycle scope, so they end when the view is
        // destroyed. This one maps each state onto widget visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                renderUiState(binding, it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiAction.collect {
                handleUiAction(action = it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of an older item when a newer one arrives. The
            // manager may still be null here.
            playerSharedViewModel.lastFeedItemFlow.collectLatest {
                previousNextVideoLayoutManager?.checkArrowsAndPlayerBehavior(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each change of the visible element id may record an impression; see
            // handleVisibilityChanged.
            playerSharedViewModel.visibleElementId.collect(::handleVisibilityChanged)
        }
        // Streamer updates reach the player only when one exists and implements
        // LivestreamMultihostController. Otherwise they are dropped, and startLivestreamPlayer
        // pushes the current value after initialization.
        viewModel.activeStreamers
            .onEach { (livestreamPlayer as? LivestreamMultihostController)?.updateActiveStreamers(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Called after every collector above has been launched.
        viewModel.onViewCreated()
    }

    /**
     * Runs one action from the view model. Player actions start or stop the stream, and the rest
     * go to the shopping overlay.
     */
    private fun handleUiAction(action: LiveUiAction) {
        when (action) {
            is LiveUiAction.StartLivestreamPlayer -> {
                if (action.startMuted) {
                    // Mute is requested before the start coroutine is launched.
                    audioStateObservable.mute()
                }
                startLivestreamPlayer(action.providerInfo)
            }

            LiveUiAction.StopLivestreamPlayer -> stopLivestreamPlayer()
            is LiveUiAction.PrepareShopping -> binding.shoppingOverlay.prepare(streamable, action.products, parentLifecycle = lifecycle, fragmentManager = childFragmentManager)
            is LiveUiAction.UpdateShoppingProducts -> shoppingOverlay.updateProducts(action.products)
            LiveUiAction.RequestShoppingHydration -> shoppingOverlay.requestHydration()
            is LiveUiAction.ShowShoppingOverlay -> shoppingOverlay.openProductList()
            is LiveUiAction.ShowShoppingProductDetails -> {
                shoppingOverlay.onProductCardClicked(action.product)
                // Opening product details does not go through the overlay's shown listener here,
                // so back handling is enabled directly. The overlay's dismiss listener disables it
                // again.
                onBackPressedCallback.isEnabled = true
            }
        }
    }

    override fun onPreviousVideoClicked() = viewModel.onPreviousClicked()

    override fun onNextVideoClicked() = viewModel.onNextClicked()

    /**
     * An impression is recorded only when three things hold: this streamable is the visible one,
     * the activity is at least RESUMED or in PiP, and a newest visible playable exists. For
     * example, with the activity paused but in PiP, the orchestrator is notified and both tracking
     * events are sent.
     */
    private fun handleVisibilityChanged(visibleElementId: String?) {
        val isVisible = streamable.id == visibleElementId
        val isResumedOrInPipMode = (activity?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) ||
            requireActivity().isInPictureInPictureMode
        val lastVisiblePlayable = playerSharedViewModel.newestVisiblePlayable

        if (isVisible && isResumedOrInPipMode && lastVisiblePlayable != null) {
            playerOrchestrator.onPlayerVideoImpression(lastVisiblePlayable)
            eventTracker.track(TrackingEvent.VisitorEvent.OnVideoImpression(lastVisiblePlayable, null, true))
            eventTracker.track(TrackingEvent.VisitorEvent.OnVideoCreativeView(lastVisiblePlayable, null, true))
        }
    }

    /**
     * Returns with nothing changed when there is no player, or when the player is not initialized.
     * In that second case the reference is kept for reuse.
     */
    private fun stopLivestreamPlayer() {
        val livestreamPlayer = livestreamPlayer ?: return

        if (!livestreamPlayer.isInitialized) return

        // Success and NotJoined both clear the scene and destroy the player. WrongState does
        // neither, and the code below still cancels transcription and drops the reference.
        when (livestreamPlayer.leaveChannel()) {
            LivestreamLeaveChannelResult.Success,
            LivestreamLeaveChannelResult.Error.NotJoined -> {
                livestreamPlayerView.clearScene()
                livestreamPlayer.destroy()
            }

            LivestreamLeaveChannelResult.Error.WrongState -> Unit
        }

        transcriptionJob?.cancel()
        transcriptionJob = null
        this.livestreamPlayer = null
    }

    /**
     * Does nothing while a player is held. Otherwise it asks the orchestrator with this
     * streamable's id, the provider info and the playback URL.
     */
    private suspend fun getLivestreamPlayer(
        newProviderInfo: LivestreamProviderInfo
    ) {
        if (livestreamPlayer != null) return

        when (
            val result = playerOrchestrator.getLivestreamPlayer(
                streamableId = streamable.id,
                providerInfo = newProviderInfo,
                playbackUrl = streamable.playbackUrl
            )
        ) {
            is LivestreamPlayerFactoryResult.Success -> {
                // Only the success case stores a player. On every error livestreamPlayer stays
                // null, so startLivestreamPlayer stops right after this call.
                livestreamPlayer = result.livestreamPlayer
            }

            LivestreamPlayerFactoryResult.Error.MissingModule -> {
                // A missing module is reported to the error reporter and logged externally. The
                // other errors below only log a warning that includes the result.
                errorReporter.report(LivestreamError.MissingLivestreamInitializer)
                logger.e("Livestream module is missing!", LogTarget.EXTERNAL)
            }

            LivestreamPlayerFactoryResult.Error.UnknownPayload,
            LivestreamPlayerFactoryResult.Error.InvalidPayload,
            LivestreamPlayerFactoryResult.Error.FetchSettingsError,
            LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl -> {
                logger.w("Error initializing livestream! $result")
            }
        }
    }

    private fun startLivestreamPlayer(providerInfo: LivestreamProviderInfo) {
        getPlayerJob?.cancel()
        // The attempt runs in the fragment's lifecycle scope, while transcription collection uses
        // the view's scope.
        getPlayerJob = lifecycleScope.launch {
            getLivestreamPlayer(providerInfo)

            val livestreamPlayer = livestreamPlayer ?: return@launch

            // already streaming or initializing
            if (livestreamPlayer.isStreaming || livestreamPlayer.isInitializing) {
                return@launch
            }

            // The URL is checked only for players that require it. A null URL is reported and
            // stops the attempt before initialization, so the channel is never joined.
            if (livestreamPlayer.isPlaybackUrlValidationRequired) {
                if (streamable.playbackUrl == null) {
                    logger.e("Invalid Livestream playback url!", LogTarget.EXTERNAL)
                    errorReporter.report(LivestreamError.InvalidPlaybackUrl)
                    return@launch
                }
            }

            // The close view, scene, streamers, transcription and mute toggle are all bound before
            // joinChannel is called.
            initCloseView(livestreamStateObservable = livestreamPlayer)

            // initLivestreamPlayer returns nothing, so the steps below and the join attempt run
            // even when initialization reports an error.
            initLivestreamPlayer(livestreamPlayer = livestreamPlayer)

            (livestreamPlayer as? LivestreamMultihostController)?.updateActiveStreamers(viewModel.activeStreamers.value)

            transcriptionJob = viewLifecycleOwner.lifecycleScope.launch {
                // The transcription view collects from the player until this job is cancelled in
                // stopLivestreamPlayer or the view scope ends.
                binding.liveTranscriptionView.observeTranscriptions(livestreamPlayer)
            }
            binding.titleBar.muteToggle.init(
                muteController = livestreamPlayer,
                playable = streamable.toPlayable(),
                audioStateObservable = audioStateObservable
            )

            // A successful join tells the view model the stream started. Each join error,
            // including AlreadyJoined, goes to onLivestreamStartFailed along with its result.
            when (val result = livestreamPlayer.joinChannel()) {
                is LivestreamJoinChannelResult.Success -> {
                    viewModel.onLivestreamStarted()
                }

                LivestreamJoinChannelResult.Error.WrongState,
                LivestreamJoinChannelResult.Error.ErrorJoining,
                LivestreamJoinChannelResult.Error.AlreadyJoined -> {
                    viewModel.onLivestreamStartFailed(result)
                }
            }
        }
    }

    /**
     * Only success adds the returned scene view to the player view. WrongState logs a warning, and
     * EngineFailed is reported and logged externally.
     */
    private fun initLivestreamPlayer(livestreamPlayer: LivestreamPlayer) {
        when (val result = livestreamPlayer.initialize(playerMode)) {
            is LivestreamInitializationResult.Success -> {
                setupLivestreamPlayerView(livestreamScene = result.livestreamView)
            }

            LivestreamInitializationResult.Error.WrongState -> {
                logger.w("Wrong Livestream state!")
            }

            is LivestreamInitializationResult.Error.EngineFailed -> {
                errorReporter.report(LivestreamError.EngineFailed)
                logger.e("Livestream engine initialization failed!", LogTarget.EXTERNAL)
            }
        }
    }

    /**
     * FIT_MODE clips the container to its outline and applies fit layout. Every other mode is
     * treated as FULL_BLEED_MODE, with no clipping and full-screen layout. A null player leaves
     * only the container changed.
     */
    private fun setPlayerMode(mode: PlayerMode, playerContainer: ConstraintLayout) {
        when (mode) {
            PlayerMode.FIT_MODE -> {
                livestreamPlayer?.setPlayerMode(PlayerMode.FIT_MODE)
                playerContainer.clipToOutline = true
                playerContainer.makeFitMode()
            }

            else -> {
                livestreamPlayer?.setPlayerMode(PlayerMode.FULL_BLEED_MODE)
                playerContainer.clipToOutline = false
                playerContainer.makeFullScreen()
            }
        }
    }

    /**
     * Runs once per created view. In compact story block view, the pip container, chat, message
     * list, heart, highlighted products, poll, question and keyboard-catcher setup all return
     * early. The title bar, announcement, shopping, showroom gateway, paused view, enter button
     * and shopping bag are always set up.
     */
    private fun initViews(binding: FwLivestreamPlayerFragmentLiveBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initTitleBar(binding)
        initAnnouncement(binding)
        initChatComponents(binding)
        initShopping()
        initHeart(binding)
        initHighlightedProducts(binding)
        initChatMessageView()
        initPollView(binding)
        initQuestionView(binding)
        initShowroomGatewayView(binding)
        initPausedView(binding)
        initEnterLivestreamView(binding)
        binding.shoppingBag.setOnSingleClick {
            viewModel.onShoppingBagClicked()
        }
        enableClosingKeyboardWhenTapOutsideInput()
    }

    private fun initAnnouncement(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.announcement.init()
    }

    /**
     * Both the chat input and the emoji view report a sent message when their keyboard closes. A
     * focus change on the input notifies the view model and always hides the emojis.
     */
    private fun initChatComponents(binding: FwLivestreamPlayerFragmentLiveBinding) {
        if (isInCompactStoryBlockView) return

        binding.chatInput.init(onKeyboardClosed = { viewModel.onChatMessageSent() })
        binding.emojisView.init(onKeyboardClosed = { viewModel.onChatMessageSent() })
        binding.messageListView.init()
        binding.chatInput.apply {
            setOnFocusChangeListener { hasFocus ->
                viewModel.onChatInputFocusChanged(hasFocus)
                binding.emojisView.hide()
            }
            setOnEmojiClickListener {
                binding.emojisView.toggleVisibility()
            }
        }
        binding.updateUsername.init()
        binding.pinnedMessage.init()
    }

    private fun initPreviousNextVideoLayoutManager() {
        // The repeat-mode and talkback lambdas are read each time the manager calls them, so later
        // changes are seen. This fragment receives the previous and next clicks.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            streamable.id,
            null,
            { playerSharedViewModel.repeatMode },
            { requireContext().isTalkbackEnabled() },
            binding.previousNextVideoLayout,
            this
        )
    }

    private fun initPipAwareContainer() {
        if (isInCompactStoryBlockView) return

        binding.pipAwareContainer.init(displayInstanceId = embedInstanceId)
    }

    /**
     * The catcher is shown when the keyboard becomes visible or the message list expands. A
     * touch-down then clears chat focus, collapses the list and hides the catcher again. It
     * returns false, so the touch is not consumed and still reaches the views beneath.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableClosingKeyboardWhenTapOutsideInput() {
        if (isInCompactStoryBlockView) return

        binding.keyboardTouchCatcher.setOnTouchListener { _, motionEvent ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                binding.chatInput.clearInputFocus()
                binding.messageListView.collapseView()
                binding.keyboardTouchCatcher.isVisible = false
            }
            false
        }
        keyboardUtils?.observerKeyboardStateChanges(requireActivity()) { isVisible ->
            if (isVisible) {
                binding.keyboardTouchCatcher.isVisible = true
            }
        }
    }

    private fun initHeart(binding: FwLivestreamPlayerFragmentLiveBinding) {
        if (isInCompactStoryBlockView) return

        val params = HeartView.Params(fireworkDotsButtonSize = 200, heartIconSize = 500)
        // Each heart the user sends is passed to the view model.
        binding.heart.init(params = params) {
            viewModel.onHeartSent()
        }
    }

    private fun initHighlightedProducts(binding: FwLivestreamPlayerFragmentLiveBinding) {
        if (isInCompactStoryBlockView) return

        // Clicks go to the view model directly, and impressions are wrapped as shopping events for
        // this streamable.
        binding.highlightProducts.init(
            onProductClicked = viewModel::onHighlightedProductClicked,
            onProductImpression = { viewModel.onShoppingEvent(ShoppingEvent.HighLightProductCardImpression(it), streamable) }
        )
    }

    private fun initChatMessageView() {
        if (isInCompactStoryBlockView) return

        // Only expansion matters here: an expanded list shows the keyboard touch catcher, and
        // collapsing leaves it as it is.
        binding.messageListView.onChatMessageStateChangeListener = (
            object : ChatMessagesView.ChatMessageUiStateChangeListener {
                override fun onExpandedStateChanged(isExpanded: Boolean) {
                    if (isExpanded) {
                        binding.keyboardTouchCatcher.isVisible = true
                    }
                }
            }
        )
    }

    /**
     * isInvisible hides the caption but keeps its layout space. The more button is first set up
     * with its avatar shown, and renderUiState sets it up again with each state.
     */
    private fun initTitleBar(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.titleBar.muteToggle.isVisible = isMuteButtonVisible
        binding.titleBar.title.isInvisible = !isShowCaption
        binding.titleBar.title.setTitle(streamable.caption)
        binding.titleBar.more.init(logoUrl = streamable.logo, hideAvatar = false)
        binding.titleBar.more.setOnClickListener {
            viewModel.onMoreClicked()
        }
        binding.titleBar.liveBadge.setBadgeType(LiveBadgeView.BadgeType.Live)
        binding.titleBar.viewerCount.init()
    }

    /**
     * Bound from startLivestreamPlayer rather than initViews, because the close view takes the
     * player itself as its state source.
     */
    private fun initCloseView(livestreamStateObservable: LivestreamStateObservable) {
        binding.titleBar.close.init(
            onCloseClickListener = viewModel::onCloseClicked,
            onFullscreenClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked)
            },
            playbackSource = CloseView.PlaybackSource.Livestream(stateListener = livestreamStateObservable)
        )
    }

    private fun initPollView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        if (isInCompactStoryBlockView) return

        binding.pollView.init(
            isPermanent = false,
            onVisibilityChanged = { viewModel.onPollVisibilityChanged(it) },
            onPollAnswered = viewModel::onPollInteractionAnswered
        )
    }

    private fun initQuestionView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        if (isInCompactStoryBlockView) return

        binding.questionView.init(
            onVisibilityChanged = { viewModel.onQuestionVisibilityChanged(it) },
            onQuestionAnswered = {
                viewModel.onQuestionInteractionAnswered()
            }
        )
    }

    /**
     * The overlay's shown and dismissed listeners turn the back callback on and off, so back
     * presses go to the overlay only while it is showing.
     */
    private fun initShopping() {
        val sheetHandler = shoppingOverlay

        sheetHandler.setParentScopeId(parentScopeId = scope.scopeId)
        sheetHandler.setOnShoppingEventListener(onShoppingEventListener = { viewModel.onShoppingEvent(it, streamable) })

        sheetHandler.setOnDismissListener {
            onBackPressedCallback.isEnabled = false
        }

        sheetHandler.setOnShownListener {
            onBackPressedCallback.isEnabled = true
        }
    }

    /**
     * A property initializer, so it exists by the time onAttach registers it. While enabled, it
     * forwards back presses to the overlay.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = shoppingOverlay.backButtonPressed()
    }

    private fun initShowroomGatewayView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // The local copy allows the smart cast to ShowroomLivestream, which the delegated property
        // does not allow.
        val streamable = streamable
        // Only a showroom livestream that requires an access code gets the gateway. For all other
        // streams the gateway is never set up.
        if (streamable !is ShowroomLivestream) return
        if (!streamable.requiresAccessCode) return

        // After a successful verification the enter button is set up as unlocked. A failed
        // verification instead calls onEnterLivestreamClicked.
        binding.showroomGatewayView.init(
            compactMode = isInCompactStoryBlockView,
            onFullScreenBtnClicked = { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked) },
            onAccessCodeVerificationCompleted = { isVerified ->
                if (!isVerified) {
                    viewModel.onEnterLivestreamClicked()
                } else {
                    initEnterLivestreamView(binding, isUnlocked = true)
                }
            }
        )
    }

    private fun initPausedView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.pausedView.init()
    }

    /**
     * initViews calls this with isUnlocked false, and the gateway's verification callback calls it
     * with true.
     */
    private fun initEnterLivestreamView(binding: FwLivestreamPlayerFragmentLiveBinding, isUnlocked: Boolean = false) {
        val streamable = streamable
        // a locked showroom livestream waits for its access code first
        if ((streamable is ShowroomLivestream && streamable.requiresAccessCode) && !isUnlocked) {
            return
        }

        binding.btnEnterLivestream.init {
            viewModel.onEnterLivestreamClicked()
        }
    }

    /**
     * Every call hides the progress indicator and shows the scene. debugText is null unless a
     * caller passes one. FIT_MODE only turns on clipping here, unlike setPlayerMode, which also
     * applies fit layout; other modes make the container full screen.
     */
    private fun setupLivestreamPlayerView(
        livestreamScene: View,
        debugText: String? = null
    ) {
        livestreamPlayerView.hideProgress()
        livestreamPlayerView.addToScene(livestreamScene)
        livestreamPlayerView.setDebugText(debugText)
        livestreamPlayerView.isVisible = true

        if (playerMode == PlayerMode.FIT_MODE) {
            binding.container.clipToOutline = true
        } else {
            binding.container.makeFullScreen()
        }
    }

    /**
     * Registered in onCreate unless initialization is skipped. removeAccessibilityListener undoes
     * this in onDetach.
     */
    private fun setupAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    private fun removeAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * Read from the provider on every access, so each check uses the current compact state.
     */
    private val isInCompactStoryBlockView get() = storyBlockCompactStateProvider.isInCompactStoryBlockView()

    /**
     * Each flag sets one widget's visibility, except isSwipeAllowed, which drives both the
     * previous and next containers. The more button is set up again with its avatar hidden
     * whenever the badge is hidden. keepScreenOn is applied only while an activity is attached.
     */
    internal fun renderUiState(
        binding: FwLivestreamPlayerFragmentLiveBinding,
        uiState: LiveUiState
    ) {
        binding.btnEnterLivestream.isVisible = uiState.isEnterBtnVisible
        binding.titleBar.viewerCount.isVisible = uiState.isTitleVisible
        binding.heart.isVisible = uiState.isHeartVisible
        binding.chatInput.isVisible = uiState.isChatInputVisible
        binding.emojisView.isVisible = uiState.isChatEmojisVisible
        binding.messageListView.isVisible = uiState.isChatMessagesVisible
        binding.pinnedMessage.isVisible = uiState.isPinnedMessageVisible
        binding.updateUsername.isVisible = uiState.isUpdateNameVisible
        binding.highlightProducts.isVisible = uiState.isHighlightedProductsVisible
        binding.pollView.isVisible = uiState.isPollVisible
        binding.questionView.isVisible = uiState.isQuestionVisible
        binding.shoppingBag.isVisible = uiState.isShoppingBagVisible
        binding.bottomButtonsContainer.isVisible = uiState.isBottomButtonsVisible
        binding.previousNextVideoLayout.nextVideoContainer.isVisible = uiState.isSwipeAllowed
        binding.previousNextVideoLayout.prevVideoContainer.isVisible = uiState.isSwipeAllowed
        binding.liveTranscriptionView.isVisible = uiState.isLiveCaptionVisible
        binding.titleBar.liveBadge.isVisible = uiState.isBadgeVisible
        binding.titleBar.more.init(
            logoUrl = streamable.logo,
            hideAvatar = uiState.isBadgeVisible.not()
        )

        activity?.toggleKeepScreenOn(uiState.keepScreenOn)
    }

    /**
     * In compact story block view the view model is stopped at pause. Otherwise onStop does it, so
     * a pause-then-stop cycle in one unchanged mode calls onStopped once.
     */
    override fun onPause() {
        super.onPause()

        if (initializationSkipped) return

        if (isInCompactStoryBlockView) {
            viewModel.onStopped()
        }
    }

    override fun onStart() {
        super.onStart()

        if (initializationSkipped) return

        // The view model is started at every onStart unless initialization is skipped.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()

        if (initializationSkipped) return

        if (!isInCompactStoryBlockView) {
            viewModel.onStopped()
        }
    }

    /**
     * The accessibility listener is removed before super.onDetach. The back callback is removed
     * after it, whether or not initialization was skipped.
     */
    override fun onDetach() {
        removeAccessibilityListener()
        super.onDetach()
        onBackPressedCallback.remove()
    }

    override fun onDestroyView() {
        // The player is destroyed with the view and its reference cleared, so getLivestreamPlayer
        // creates a new instance when a new view is created.
        livestreamPlayer?.destroy()
        livestreamPlayer = null
        // The widgets that use binding are torn down before _binding is cleared, and
        // super.onDestroyView runs last.
        binding.liveTranscriptionView.destroy()
        keyboardUtils?.destroy()
        shoppingOverlay.destroy()
        _binding = null
        super.onDestroyView()
    }
}
