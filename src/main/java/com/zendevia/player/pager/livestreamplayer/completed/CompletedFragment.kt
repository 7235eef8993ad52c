/*
 * Shows an ended showroom livestream as one page of a shared player pager. In onCreate it reads
 * the livestream id from the arguments, builds the DI scope from that id, and loads the livestream
 * from the scope's repository. In onViewCreated it creates a CompletedViewModel, sets up the title
 * bar, the previous/next arrows and the pip container, and starts collecting flows. Lifecycle
 * callbacks and the shared player view model's actions and visible-element id reach
 * CompletedViewModel as resumed, paused, stopped and visibility calls. Its Finished action goes
 * back to the shared view model as a playback-ended event.
 */
package com.zendevia.player.pager.livestreamplayer.completed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentCompletedBinding
import com.zendevia.player.pager.livestreamplayer.internal.completed.CompletedViewModel
import com.zendevia.player.pager.livestreamplayer.internal.completed.livestreamCompletedScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implements the arrow click listener itself, so the layout manager built in
 * initPreviousNextVideoLayoutManager sends previous/next clicks back to this fragment.
 */
class CompletedFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FwLivestreamPlayerFragmentCompletedBinding? = null
    private val binding: FwLivestreamPlayerFragmentCompletedBinding
        get() = _binding!!

    /**
     * The lazy scope is built from showroomLivestreamId, so nothing may read it before onCreate
     * assigns the id.
     */
    override val scope: DiScope by lazy { livestreamCompletedScope(showroomLivestreamId) }

    /**
     * Resolved lazily from the scope on first access; the qualifier strings tell apart the two
     * injected String values.
     */
    private val embedInstanceId: String by lazyInject(qualifier = "embedInstanceId")
    private val playId: String by lazyInject(qualifier = "playId")
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()
    private val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    /**
     * Assigned only in onViewCreated, and only when initialization is not skipped.
     */
    private lateinit var viewModel: CompletedViewModel

    /**
     * Read by the lastFeedItemFlow collector and the accessibility listener, so both need
     * initViews to have run first.
     */
    internal lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager
    lateinit var showroomLivestream: ShowroomLivestream

    private lateinit var showroomLivestreamId: String

    // Initialization is skipped when the scope has no parent scope.
    private val initializationSkipped: Boolean
        get() = scope.parentScope == null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is read before super.onCreate because the lazy scope needs it; a missing argument
        // throws IllegalArgumentException.
        showroomLivestreamId = arguments?.getString(SHOWROOM_LIVESTREAM_ID_ARG) ?: throw IllegalArgumentException(
            "Cannot proceed without ShowroomLivestream id!"
        )

        super.onCreate(savedInstanceState)

        // Returning here leaves showroomLivestream unassigned, which is why every later hook
        // checks the same flag.
        if (initializationSkipped) return

        // Looks the repository up with an empty qualifier; checkNotNull throws
        // IllegalStateException with the given message if the scope has none.
        val repository = checkNotNull(
            scope.provideOrNull(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
        ) { "No value found for type " + PlayerFeedElementRepository::class.java } as PlayerFeedElementRepository

        // The element must exist and must be a ShowroomLivestream; either a missing element or
        // another type throws.
        showroomLivestream = repository
            .getFeedElementById(showroomLivestreamId)
            ?.let { it as? ShowroomLivestream } ?: throw IllegalArgumentException("Cannot proceed without ShowroomLivestream!")

        // Registered in onCreate and removed in onDetach, so the listener is active for the whole
        // attachment.
        setupAccessibilityListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with the fragment's context and without the container, so the container's
        // layout params are not applied to the root.
        _binding = FwLivestreamPlayerFragmentCompletedBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (initializationSkipped) return

        // The view model key appends scopeId, so each livestream scope gets its own
        // CompletedViewModel in this fragment's store.
        val key = createKey("", CompletedViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scope.scopeId), CompletedViewModel::class.java)

        // Must run before the collectors below, because the lastFeedItemFlow collector uses
        // previousNextVideoLayoutManager.
        initViews(binding)

        // Collectors launched in viewLifecycleOwner's scope are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect(::handleViewModelAction)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels handling of an older state once a newer one arrives.
            playerSharedViewModel.lastFeedItemFlow.collectLatest { state ->
                previousNextVideoLayoutManager.checkArrowsAndPlayerBehavior(state)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect { action ->
                when (action) {
                    is PlayerSharedViewModel.Action.StartPlayer, is PlayerSharedViewModel.Action.ResumePlayer -> {
                        // Passes true only when this livestream is the visible element; for
                        // example, visible id "b" with livestream id "a" gives onResumed(false).
                        viewModel.onResumed(showroomLivestream.id == playerSharedViewModel.visibleElementId.value)
                    }

                    is PlayerSharedViewModel.Action.PausePlayer -> {
                        viewModel.onPaused()
                    }

                    else -> {}
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.visibleElementId.collect(::handleVisibilityChanged)
        }

        // Called after the collectors are launched.
        viewModel.onCreated()

        playerSharedViewModel.onUpdateFeedElementState()
    }

    private fun handleViewModelAction(action: CompletedViewModel.Action) {
        when (action) {
            CompletedViewModel.Action.Finished -> {
                // With TalkBack on, the playback-ended event is not sent, so the pager does not
                // move on by itself.
                if (context.isTalkbackEnabled().not()) {
                    playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(showroomLivestream))
                }
            }
        }
    }

    private fun handleVisibilityChanged(visibleElementId: String) {
        // Every emission of the visible id gives one call: true when it matches this livestream,
        // false otherwise.
        viewModel.onVisibilityChanged(showroomLivestream.id == visibleElementId)
    }

    private fun initPreviousNextVideoLayoutManager() {
        // No player view is passed, and repeat mode and TalkBack state are lambdas, so the manager
        // reads their current values each time it calls them.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            feedElementId = showroomLivestream.id,
            videoPlayerView = null,
            repeatMode = { playerSharedViewModel.repeatMode },
            isTalkbackEnabled = { requireContext().isTalkbackEnabled() },
            previousNextVideoLayoutBinding = binding.previousNextVideoLayout,
            onPreviousNextVideoClickListener = this,
        )
    }

    private fun initPipAwareContainer() {
        // In compact story block view, the pip container is left without init.
        if (isInCompactStoryBlockView()) return

        binding.pipAwareContainer.init(embedInstanceId)
    }

    private fun initTitleBar(binding: FwLivestreamPlayerFragmentCompletedBinding) {
        binding.titleBar.close.init(
            onCloseClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked)
            },
            onFullscreenClickListener = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked)
            },
            playbackSource = null,
        )
        // Mute, more, live badge and viewer count are hidden; only the close controls and the
        // caption stay.
        binding.titleBar.muteToggle.isVisible = false
        binding.titleBar.title.setTitle(showroomLivestream.caption)
        binding.titleBar.more.isVisible = false
        binding.titleBar.liveBadge.isVisible = false
        binding.titleBar.viewerCount.isVisible = false
    }

    private fun initViews(binding: FwLivestreamPlayerFragmentCompletedBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initTitleBar(binding)
    }

    private fun isInCompactStoryBlockView(): Boolean = storyBlockCompactStateProvider.isInCompactStoryBlockView()

    // Playback is not paused while the activity is in picture-in-picture mode.
    override fun onPause() {
        // super.onPause is still called on the skipped path.
        if (initializationSkipped) {
            super.onPause()
            return
        }

        if (requireActivity().isInPictureInPictureMode.not()) {
            viewModel.onPaused()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Uses the same visibility check as the StartPlayer/ResumePlayer branch, so resuming on a
        // hidden page passes false.
        viewModel.onResumed(showroomLivestream.id == playerSharedViewModel.visibleElementId.value)
    }

    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return
        // Stop is forwarded whether or not the activity is in picture-in-picture, unlike pause.
        viewModel.onStopped()
    }

    private fun setupAccessibilityListener() {
        (requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            .addTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    private fun removeAccessibilityListener() {
        (requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
            .removeTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * The mode changes only when the callback value and the context's current TalkBack state
     * agree; if they differ, nothing happens.
     */
    private val accessibilityStateChangeListener = AccessibilityManager.TouchExplorationStateChangeListener { isTalkbackEnabled ->
        lifecycleScope.launch {
            if (isTalkbackEnabled && requireContext().isTalkbackEnabled()) {
                previousNextVideoLayoutManager.setTalkbackMode(true)
            } else if (isTalkbackEnabled.not() && requireContext().isTalkbackEnabled().not()) {
                previousNextVideoLayoutManager.setTalkbackMode(false)
            }
        }
    }

    override fun onDetach() {
        // Removed before super.onDetach, while requireContext still returns the attached context.
        removeAccessibilityListener()
        super.onDetach()
    }

    /**
     * videoPlayable is null because this page has no player; playId tells the shared view model
     * which play the click came from.
     */
    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnPrevClicked(
                videoPlayable = null,
                playId = playId,
            ),
        )
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnNextClicked(
                videoPlayable = null,
                playId = playId,
            ),
        )
    }

    override fun onDestroyView() {
        // The binding is cleared first; onDestroy runs only when a viewModel was created.
        _binding = null

        if (!initializationSkipped) viewModel.onDestroy()

        super.onDestroyView()
    }

    companion object {
        private const val SHOWROOM_LIVESTREAM_ID_ARG = "SHOWROOM_LIVESTREAM_ID_ARG"

        /**
         * Both ids go into the arguments Bundle, which the fragment manager keeps when it
         * recreates the fragment, so onCreate can read the livestream id again.
         */
        fun newInstance(parentScopeId: String, showroomLivestreamId: String): CompletedFragment {
            val fragment = CompletedFragment()
            val args = Bundle()
            args.putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
            args.putString(SHOWROOM_LIVESTREAM_ID_ARG, showroomLivestreamId)
            fragment.arguments = args
            return fragment
        }
    }
}
