/*
 * Runs the replay player page for one livestream. It reads a streamable id from its arguments and
 * builds a DI scope from that id, which supplies the streamable, the player orchestrator and the
 * state shared across the pager. When the view is created it gets a scope-keyed ReplayViewModel,
 * sets up the overlay widgets and the player, then collects four flows: its own view model's
 * actions drive the video view and shopping overlay, while the shared view model's feed item,
 * actions and visible element id go to helper handlers. Lifecycle callbacks, visibility changes,
 * seeks and progress become UiEvents, so the view model decides when to prepare, play, pause or
 * stop. When the scope has no parent scope, most of this setup is skipped.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.setPlayerMode
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentReplayBinding
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel.Action
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel.UiEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarView
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerProgressObservable
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implements ProgressListener so player progress reaches the view model. It implements the seek
 * listener for the replay seek bar and the click listener used by the previous/next video layout.
 */
class ReplayFragment : ScopeAwareFragment(), ProgressListener, SeekBarView.OnSeekToListener,
    PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter below throws a
     * NullPointerException outside that window.
     */
    private var _binding: FwLivestreamPlayerFragmentReplayBinding? = null

    /**
     * Assigned in onViewCreated, and only when initialization is not skipped. Every later use sits
     * behind the same initializationSkipped checks or behind listeners registered after it is set.
     */
    internal lateinit var viewModel: ReplayViewModel

    /**
     * Set inside initViews. The widgets initialized after it there, and the state listener
     * registered at the end of onViewCreated, all depend on it.
     */
    private lateinit var player: Player

    internal lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager

    /**
     * Assigned first in onCreate, ahead of super.onCreate. The lazy scope reads it, and reading it
     * while still unset throws.
     */
    private lateinit var streamableId: String

    private val binding get() = _binding!!

    /**
     * Built on first access and keyed by the streamable id, so each livestream gets its own scope.
     */
    override val scope: DiScope by lazy {
        livestreamReplayScope(streamableId)
    }

    /**
     * Resolved on first read through lazyInject under the named qualifier, like the other injected
     * properties below.
     */
    private val embedInstanceId: String by lazyInject("embedInstanceId")

    private val playId: String by lazyInject("playId")

    internal val streamable: Streamable by lazyInject()

    /**
     * Read from the current binding each time, so it follows the view when it is recreated.
     */
    internal val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView

    private val playerOrchestrator: PlayerOrchestrator by lazyInject()

    private val audioStateObservable: AudioStateObservable by lazyInject()

    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()

    private val storyBlockCommander: StoryBlockCommander by lazyInject()

    private val isMuteButtonVisible: Boolean by lazyInject("MUTE_BUTTON_VISIBILITY_QUALIFIER")

    private val isShowCaption: Boolean by lazyInject("PLAYER_SHOW_CAPTION")

    private val playerMode: PlayerMode by lazyInject()

    internal val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    /**
     * Starts disabled and forwards back presses to the shopping overlay. The shopping listeners
     * and OpenProduct switch it on, and dismissing the overlay switches it off again.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            shoppingOverlay.backButtonPressed()
        }
    }

    /**
     * True when the scope has no parent. In that case onCreate, onViewCreated, onResume, onStop,
     * onPause and onPictureInPictureModeChanged return early, so viewModel and player are never
     * set.
     */
    private val initializationSkipped: Boolean get() = scope.parentScope == null

    private val shoppingOverlay: ShoppingOverlay get() = binding.shoppingOverlay

    /**
     * Runs for each touch-exploration change. It launches TalkbackModeSetter in the fragment's
     * lifecycleScope with the new enabled state.
     */
    private val accessibilityStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener {
            lifecycleScope.launch {
                TalkbackModeSetter(
                    enabled = it,
                    fragment = this@ReplayFragment
                ).invoke(this)
            }
        }

    /**
     * Calculates the playing state and stores it in the view model.
     */
    internal fun calculatePlayingState() {
        // Not updated while the story block and picture-in-picture are both open, so the flag
        // stored earlier is kept. Otherwise the flag is true only when this streamable is the
        // visible element and the player is playing; if another id is visible, it is false.
        if (!viewModel.isStoryBlockAndPIPOpened()) {
            val isCurrentVisible = streamable.id == playerSharedViewModel.visibleElementId.value
            val isVideoPlaying = isCurrentVisible && player.isPlaying
            viewModel.setWasPlayingBeforeOnPause(isVideoPlaying)
        }
    }

    private fun isInCompactStoryBlockView(): Boolean {
        return storyBlockCompactStateProvider.isInCompactStoryBlockView()
    }

    /**
     * Casting the context means a host that is not a FragmentActivity throws a ClassCastException.
     * The back callback is registered here, still disabled.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as FragmentActivity)
            .onBackPressedDispatcher
            .addCallback(onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing id argument fails fast with IllegalArgumentException before super.onCreate.
        streamableId = arguments?.getString(STREAMABLE_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without livestream id!")
        super.onCreate(savedInstanceState)
        if (initializationSkipped) return
        setupAccessibilityListener()
    }

    private fun setupAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The same listener instance is later passed to removeAccessibilityListener in onDetach,
        // so the pair must keep using this one field.
        accessibilityManager.addTouchExplorationStateChangeListener(
            accessibilityStateChangeListener
        )
    }

    private fun removeAccessibilityListener() {
        val accessibilityManager =
            requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.removeTouchExplorationStateChangeListener(
            accessibilityStateChangeListener
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container; the fragment framework attaches the returned root.
        _binding = FwLivestreamPlayerFragmentReplayBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (initializationSkipped) return

        // The key is created with an empty name and then made unique by the scope id in
        // getViewModelKey. That gives each livestream scope its own ReplayViewModel in this
        // fragment's store.
        val key = createKey("", ReplayViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scope.scopeId), ReplayViewModel::class.java)

        // Runs before the collectors start, because the action handlers reach into player,
        // videoPlayerView and shoppingOverlay.
        initViews(binding)

        // These collectors are bound to the view lifecycle. They are cancelled before
        // onDestroyView clears the binding, so handlers never touch a null binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect { handleViewModelAction(it) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a still-running handler for an older feed item when a newer
            // one arrives.
            playerSharedViewModel.lastFeedItemFlow.collectLatest(FeedElementStateHandler(this@ReplayFragment)::invoke)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect(PlayerActionCollector(this@ReplayFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.visibleElementId.collect {
               handleVisibilityChanged(it)
            }
        }

        // lifecycleScope dispatches immediately on the main thread, so the collectors above are
        // already subscribed when these events go out.
        viewModel.onEvent(UiEvent.OnUiLoaded)

        playerSharedViewModel.onUpdateFeedElementState()

        // Registered after initViews has assigned player.
        player.addPlayerStateListener(playbackEndedListener)
    }

    /** Kept here: the player holds its listeners weakly. */
    private val playbackEndedListener = object : StateListener {
        override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
            // With TalkBack on, no end event is sent; Prepare has then set RepeatMode.ONE, so the
            // video loops for the screen-reader user.
            if (state is PlayerState.Ended && !context.isTalkbackEnabled()) {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(
                        streamable = streamable
                    )
                )
            }
        }
    }

    internal fun handleViewModelAction(action: Action) {
        when (action) {
            is Action.Prepare -> {
                // TalkBack overrides the shared repeat mode with RepeatMode.ONE.
                videoPlayerView.repeatMode = if (context.isTalkbackEnabled()) {
                    RepeatMode.ONE
                } else {
                    playerSharedViewModel.repeatMode
                }
                videoPlayerView.prepare(action.playable, action.playWhenReady)
                // skipsTo is multiplied by 1000 before seeking, so 90 becomes 90000. The seek bar
                // path in onSeekToListener, by contrast, passes its position unchanged.
                action.skipsTo?.let { videoPlayerView.seekTo(it * 1000L) }
            }

            is Action.Pause -> videoPlayerView.pause()

            is Action.Play -> videoPlayerView.play()

            is Action.PlayWithSkipsTo -> {
                // The seek happens before play, so playback resumes at the new position rather
                // than the old one.
                videoPlayerView.seekTo(action.skipsTo * 1000L)
                videoPlayerView.play()
            }

            is Action.PrepareShopping -> shoppingOverlay.prepare(
                feedElement = streamable,
                products = action.products,
                productKeyMoments = action.productKeyMoments,
                parentLifecycle = lifecycle,
                fragmentManager = childFragmentManager
            )

            Action.RequestHydration -> shoppingOverlay.requestHydration()

            is Action.OpenProduct -> {
                shoppingOverlay.onProductCardClicked(action.product)
                // Enabled so the next back press closes the product detail through the overlay
                // instead of leaving the screen.
                onBackPressedCallback.isEnabled = true
            }

            is Action.OpenShopping -> shoppingOverlay.openProductList()

            is Action.CloseShopping -> {
                // Back is sent first, so the overlay unwinds its own state before it is hidden.
                shoppingOverlay.backButtonPressed()
                shoppingOverlay.hide()
            }

            Action.Reset -> resetPlayer()

            else -> Unit
        }
    }

    private fun resetPlayer() {
        videoPlayerView.stop()
    }

    internal fun handleVisibilityChanged(newVisibleId: String?) {
        // A null visible id never matches, so it counts as hidden.
        val isCurrentVisible = streamable.id == newVisibleId
        // Playback follows the view model's actions (prepared to play when shown, paused and stopped when hidden).
        viewModel.onEvent(UiEvent.OnUiVisibilityChanged(isVisible = isCurrentVisible))
    }

    /**
     * The order matters: player is created before the title bar, seek bar, play/pause button and
     * announcement, which all take it.
     */
    private fun initViews(binding: FwLivestreamPlayerFragmentReplayBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initChatComponents(binding)
        initShopping()
        initShoppingBag(binding)
        initHighlightProducts(binding)
        player = initPlayer(binding)
        initTitleBar(binding, player)
        initSeekbar(binding, player)
        initPlayPauseButton(binding, player)
        initAnnouncement(binding, player)
        initPollView(binding)
        initChatMessageView()
        initSubtitle()
        initShowroomGatewayView()
    }

    private fun initShowroomGatewayView() {
        // The cast is needed because a delegated property cannot be smart-cast. The gateway is set
        // up only for showroom livestreams that require an access code.
        if (streamable is ShowroomLivestream && (streamable as ShowroomLivestream).requiresAccessCode) {
            binding.showroomGatewayView.init(
                compactMode = isInCompactStoryBlockView(),
                onFullScreenBtnClicked = {
                    playerSharedViewModel.onEvent(
                        PlayerSharedViewModel.UiEvent.OnFullScreenClicked
                    )
                }
            )
        }
    }

    private fun initSubtitle() {
        binding.subtitleView.init(videoPlayerView)
    }

    private fun initHighlightProducts(
        binding: FwLivestreamPlayerFragmentReplayBinding
    ) {
        // A click sends two events: the UI event, and an analytics ReplayEvent carrying the
        // product's store id and currency.
        binding.highlightProducts.init(
            onProductClicked = {
                viewModel.onEvent(UiEvent.OnHighlightProductClicked(it))
                viewModel.onReplayEvent(
                    ReplayEvent.ClickedHighlightedProduct(
                        businessId = it.businessStore.id,
                        currency = it.currency,
                    )
                )
            },
            onProductImpression = {
                viewModel.onEvent(
                    UiEvent.OnShoppingEvent(
                        shoppingEvent = ShoppingEvent.HighLightProductCardImpression(it),
                        feedElement = streamable
                    )
                )
            }
        )
    }

    private fun initShoppingBag(binding: FwLivestreamPlayerFragmentReplayBinding) {
        // The bag stays hidden when the streamable has no products.
        binding.btnShoppingBag.isVisible = streamable.products.isNotEmpty()
        binding.btnShoppingBag.setOnSingleClick {
            viewModel.onEvent(UiEvent.OnShoppingBagClicked)
        }
    }

    private fun initShopping() {
        // Links the overlay's scope to this fragment's scope id.
        shoppingOverlay.setParentScopeId(scope.scopeId)
        shoppingOverlay.setOnShoppingEventListener { shoppingEvent: ShoppingEvent ->
            viewModel.onEvent(
                UiEvent.OnShoppingEvent(
                    shoppingEvent = shoppingEvent,
                    feedElement = streamable
                )
            )
        }
        // Mirrors the shown listener below: both view models are told, and the back callback is
        // turned off.
        shoppingOverlay.setOnDismissListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingClosed)
            viewModel.onEvent(UiEvent.OnShoppingClosed)
            onBackPressedCallback.isEnabled = false
        }
        shoppingOverlay.setOnShownListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingOpened)
            viewModel.onEvent(UiEvent.OnShoppingOpened)
            onBackPressedCallback.isEnabled = true
        }
    }

    private fun initPreviousNextVideoLayoutManager() {
        // Passed as lambdas, so the layout manager reads the current repeat mode and TalkBack
        // state each time it asks, not the values at setup.
        val audioState = { playerSharedViewModel.repeatMode }
        val defaultState = {
            requireContext().isTalkbackEnabled()
        }
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            feedElementId = streamable.id,
            videoPlayerView = videoPlayerView,
            repeatMode = audioState,
            isTalkbackEnabled = defaultState,
            previousNextVideoLayoutBinding = binding.previousNextVideoLayout,
            onPreviousNextVideoClickListener = this,
        )
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Resume carries visibility, so only the page that is currently shown is asked to play
        // again.
        val isCurrentVisible = streamable.id == playerSharedViewModel.visibleElementId.value
        viewModel.onEvent(UiEvent.OnUiResumed(isVisible = isCurrentVisible))
    }

    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return
        viewModel.onEvent(UiEvent.OnUiStopped)
    }

    override fun onPause() {
        if (initializationSkipped) {
            super.onPause()
            return
        }
        // The playing state is captured before OnUiPaused, so the stored flag reflects playback
        // before the pause takes effect.
        calculatePlayingState()
        // In picture-in-picture no pause event is sent, so the replay keeps playing in the small
        // window.
        if (!requireActivity().isInPictureInPictureMode) {
            viewModel.onEvent(UiEvent.OnUiPaused)
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Stopped and released while the binding still exists, because videoPlayerView reads
        // through it; the binding is cleared only afterwards.
        videoPlayerView.stop()
        videoPlayerView.release()
        shoppingOverlay.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Runs whether or not initialization was skipped. The back callback is removed after
        // super.onDetach.
        removeAccessibilityListener()
        super.onDetach()
        onBackPressedCallback.remove()
    }

    override fun onProgressChanged(progress: Progress) {
        // Each progress tick forwards the current position so the view model can advance replay
        // events to it.
        viewModel.onEvent(UiEvent.OnProceedReplayEventPosition(progress.current))
    }

    private fun initAnnouncement(binding: FwLivestreamPlayerFragmentReplayBinding, player: Player) {
        binding.announcement.init(player)
    }

    private fun initPlayer(binding: FwLivestreamPlayerFragmentReplayBinding): Player {
        // One regular player is requested per streamable id, with the video view given as the view
        // group for ads.
        val safePlayer = playerOrchestrator
            .getNewRegularPlayer(
                id = streamable.id,
                imaViewGroup = binding.videoPlayerView
            )

        // Fit mode keeps the whole frame and clips the container to its outline. Any other mode
        // zooms to fill and makes the container full screen.
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.videoPlayerView.exoPlayerView.resizeMode = ResizeMode.FIT.exoResizeMode
            binding.container.clipToOutline = true
        } else {
            binding.videoPlayerView.exoPlayerView.resizeMode = ResizeMode.ZOOM.exoResizeMode
            binding.container.makeFullScreen()
        }

        // This registration is what drives onProgressChanged.
        safePlayer.addProgressListener(this@ReplayFragment)
        return safePlayer
    }

    private fun initPollView(binding: FwLivestreamPlayerFragmentReplayBinding) {
        binding.pollView.init(
            isPermanent = false
        )
    }

    private fun initTitleBar(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        player: Player
    ) {
        binding.titleBar.close.init(
            onCloseClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked)
            },
            onFullscreenClickListener = {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnFullScreenClicked
                )
            },
            playbackSource = CloseView.PlaybackSource.Video(player)
        )

        // The mute toggle uses GONE and frees its space. The title below uses INVISIBLE, so it
        // keeps its slot in the bar.
        binding.titleBar.muteToggle.visibility = if (isMuteButtonVisible) View.VISIBLE else View.GONE
        binding.titleBar.muteToggle.init(
            player,
            streamable.toPlayable(),
            audioStateObservable,
        )

        binding.titleBar.title.visibility = if (isShowCaption) View.VISIBLE else View.INVISIBLE
        binding.titleBar.title.setTitle(streamable.caption)

        binding.titleBar.more.init(
            logoImage = streamable.logo,
        )
        binding.titleBar.more.setOnClickListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(streamable))
        }

        // A replay shows the replay badge, and the viewer count is hidden.
        binding.titleBar.liveBadge.setBadgeType(LiveBadgeView.BadgeType.Replay)
        binding.titleBar.viewerCount.isVisible = false
    }

    private fun initChatComponents(binding: FwLivestreamPlayerFragmentReplayBinding) {
        binding.messageListView.init()
        binding.pinnedMessage.init()
    }

    private fun initChatMessageView() {
        binding.messageListView.onChatMessagesClickListener = (
            object : ChatMessagesView.ChatMessagesClickListener {
                override fun onChatMessagesClick() {
                    playerSharedViewModel.onEvent(
                        PlayerSharedViewModel.UiEvent.OnPrevClicked(
                            streamable.toPlayable(),
                            playId,
                        )
                    )
                }
            }
        )
    }

    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnPrevClicked(
                streamable.toPlayable(),
                playId
            )
        )
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnNextClicked(
                streamable.toPlayable(),
                playId
            )
        )
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (initializationSkipped || _binding == null) return
        val visibleId = playerSharedViewModel.visibleElementId.value
        // Only the visible page reacts, and only when its configured mode is not already full
        // bleed. Entering picture-in-picture switches to full bleed, and leaving restores the
        // configured mode.
        if (streamable.id == visibleId && playerMode != PlayerMode.FULL_BLEED_MODE) {
            val mode = if (isInPictureInPictureMode) {
                PlayerMode.FULL_BLEED_MODE
            } else {
                playerMode
            }
            videoPlayerView.setPlayerMode(mode, binding.container)
        }
    }

    private fun initPipAwareContainer() {
        // In the compact story block view the picture-in-picture container is left uninitialized.
        if (isInCompactStoryBlockView()) {
            return
        }
        binding.pipAwareContainer.init(embedInstanceId)
    }

    private fun initSeekbar(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        playerProgressObservable: PlayerProgressObservable
    ) {
        binding.replaySeekBar.init(playerProgressObservable)
        binding.replaySeekBar.setOnSeekBarListener(this)
        // The built-in player controller is turned off; the seek bar and play/pause button take
        // its place.
        binding.videoPlayerView.exoPlayerView.useController = false
    }

    private fun initPlayPauseButton(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        player: Player
    ) {
        binding.btnPlayPause.init(
            playbackController = player,
            storyBlockCommander = storyBlockCommander
        )
    }

    override fun onSeekToListener(newPosition: Int) {
        val seekPos = newPosition.toLong()
        // The seek bar position goes to seekTo unconverted. The view model then resets its replay
        // event position to that same value.
        binding.videoPlayerView.seekTo(seekPos)
        viewModel.onEvent(UiEvent.OnResetToReplayEventPosition(newPosition = seekPos))
    }

    companion object {
        private const val STREAMABLE_ID_ARG = "STREAMABLE_ID_ARG"

        /**
         * The parent scope id is stored under the DI argument key, and its absence makes
         * initializationSkipped true. The streamable id is required, or onCreate throws.
         */
        fun newInstance(parentScopeId: String, streamableId: String): ReplayFragment {
            return ReplayFragment().apply {
                arguments = bundleOf(
                    "DI_PARENT_SCOPE_ID_ARG" to parentScopeId,
                    STREAMABLE_ID_ARG to streamableId,
                )
            }
        }
    }
}
