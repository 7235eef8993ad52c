/*
 * Shows one video inside a pager player: it looks up its Video in a DI scope, builds a
 * VideoPlayerViewModel for it and hands the layout's views to the shoppable base fragment.
 * Lifecycle callbacks and shared-player actions are passed to the view model, and the view model's
 * action flow drives the VideoPlayerView (prepare, play, pause, resume, seek). When the scope has
 * no parent scope, setup is skipped and most lifecycle callbacks return early. The video is set in
 * onCreate and the view model in onViewCreated, so anything reading either must run after those
 * steps.
 */
package com.zendevia.player.pager.videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.common.product.Product
import com.zendevia.common.secondsToMillis
import com.zendevia.common.video.Badge
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.getVideoId
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BaseShoppableVideoPlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.videoplayer.databinding.FwVideoPlayerVideoPlayerFragmentBinding
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.player.player.Player
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView
import kotlinx.coroutines.launch

class VideoPlayerFragment : BaseShoppableVideoPlayerFragment() {

    companion object {
        /**
         * Keeps both ids in the fragment arguments, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(videoId: String, parentScopeId: String): VideoPlayerFragment =
            VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("VIDEO_ID_ARG", videoId)
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                }
            }
    }

    // region properties

    private var _binding: FwVideoPlayerVideoPlayerFragmentBinding? = null
    /**
     * Set only in onCreate when setup is not skipped, so reading it on the skipped path throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var video: Video
    /**
     * Set only in onViewCreated, so collectors and visibility callbacks must not run before it.
     */
    internal lateinit var viewModel: VideoPlayerViewModel

    /**
     * Built on first access from the video id; the initializationSkipped check in onCreate is
     * usually that first access.
     */
    override val scope: DiScope by lazy {
        videoPlayerFeatureScope(getVideoId())
    }
    /**
     * Looked up in the scope once, on first read; throws IllegalStateException if the scope
     * provides no value.
     */
    override val playId: String
        by SynchronizedLazyImpl<String>({
            scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder())
                ?: throw IllegalStateException("No value found for type ${String::class.java}")
        }, null)

    /**
     * Decides whether playPauseController exposes the layout's button or null; a missing scope
     * value throws on first read.
     */
    private val isPlayPauseButtonVisible: Boolean by SynchronizedLazyImpl<Boolean>({
        scope.provideOrNull(
            createKey("PLAY_PAUSE_BUTTON_IN_VIDEO_VISIBILITY_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        ) ?: throw IllegalStateException("No value found for type ${Boolean::class.javaObjectType}")
    }, null)

    /**
     * Built lazily, so it needs both the video and a live binding at first use.
     */
    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(video.id, videoPlayerView) }

    /**
     * Throws NullPointerException outside the span between onCreateView and onDestroyView.
     */
    internal val binding get() = _binding!!

    /**
     * True when the scope has no parent; the fragment then skips video lookup, view model creation
     * and view setup.
     */
    private val initializationSkipped get() = scope.parentScope == null

    // endregion

    private fun initPollView(
        binding: FwVideoPlayerVideoPlayerFragmentBinding
    ) {
        // In a compact story block the poll is left uninitialized; onViewCreated also hides it.
        if (isInCompactViewStoryBlock()) return
        binding.pollView.init(
            isPermanent = false
        ) { option ->
            viewModel.onPollAnswered(option)
        }
    }

    private fun initQuestionView(
        binding: FwVideoPlayerVideoPlayerFragmentBinding
    ) {
        // Same rule as the poll: compact story blocks get no question callbacks.
        if (isInCompactViewStoryBlock()) return
        binding.questionView.init(
            onOpened = { isOpened ->
                viewModel.onQuestionOpened(isOpened)
            },
            onQuestionAnswered = {
                viewModel.onQuestionInteractionAnswered()
            }
        )
    }

    private fun subscribeToActions() {
        // Tied to the view lifecycle, so collection stops when the view is destroyed and cannot
        // touch a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionsFlow.collect {
                when (it) {
                    is VideoPlayerViewModel.Action.Prepare -> {
                        // repeat mode check for talkback
                        videoPlayerView.repeatMode =
                            if (context.isTalkbackEnabled()) RepeatMode.ONE else playerSharedViewModel.repeatMode
                        // Repeat mode is set before prepare so the player starts with it already
                        // applied.
                        videoPlayerView.prepare(it.playable, playWhenReady = it.playWhenReady)
                    }

                    // Start is dropped while shopping is open, so the video does not play behind
                    // the overlay.
                    VideoPlayerViewModel.Action.Start -> if (!isShoppingOpen()) videoPlayerView.play()
                    VideoPlayerViewModel.Action.Pause -> videoPlayerView.pause()
                    VideoPlayerViewModel.Action.Resume -> videoPlayerView.resume()
                    is VideoPlayerViewModel.Action.SeekTo -> videoPlayerView.seekTo(it.position)
                    is VideoPlayerViewModel.Action.ReportVisibilityToCta ->
                        binding.ctaButton.onPlayerVisibilityChanged(it.isVisible)
                }

            }
        }
    }

    private fun subscribeToSharedViewModelActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect { action ->
                when (action) {
                    is PlayerSharedViewModel.Action.ResumePlayer -> {
                        // Passes current visibility so the view model can decide whether resuming
                        // applies to this page.
                        viewModel.onResumed(isCurrentFragmentVisible())
                    }

                    is PlayerSharedViewModel.Action.PausePlayer -> {
                        // Playing state is recorded before pausing, so it captures the state as it
                        // was rather than the paused one.
                        calculatePlayingState(viewModel)
                        videoPlayerView.pause()
                    }

                    is PlayerSharedViewModel.Action.OnPlayerPagerClosed -> viewModel.onPlayerPagerClosed()

                    is PlayerSharedViewModel.Action.ResumePlayerOnPIP,
                    is PlayerSharedViewModel.Action.StartPlayer ->
                        viewModel.onResumed(isCurrentFragmentVisible(), true)
                }
            }
        }
    }

    override val btnMore: MoreView get() = binding.titleBar.more

    override val closeView: CloseView get() = binding.titleBar.close

    override val container: ConstraintLayout get() = binding.container

    override val feedElement: FeedElement get() = video

    override val feedElementId: String get() = video.id

    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle

    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer

    override val playPauseController: PlayPauseController?
        get() {
            // When the flag is false the base fragment receives no play/pause controller.
            return if (isPlayPauseButtonVisible) {
                binding.btnPlayPause
            } else {
                null
            }
        }

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() =
        binding.previousNextVideoLayout

    override val productCardsView: ProductCardsView get() = binding.productCardsView

    override val products: List<Product> get() = video.products

    override val shoppingOverlay: ShoppingOverlay get() = binding.shoppingOverlay

    override val titleView: TitleView get() = binding.titleBar.title

    override val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView

    override val videoTitle: String get() = video.caption

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initializationSkipped) return
        // Throws IllegalStateException if the scope has no repository.
        val repository = scope.provideOrNull(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder()
        ) as PlayerFeedElementRepository?
            ?: throw IllegalStateException("No value found for type ${PlayerFeedElementRepository::class.java}")
        // The cast throws ClassCastException if the element with this id is not a Video.
        video = repository.getFeedElementById(
            getVideoId()
        ) as Video
    }

    /**
     * Inflates without attaching to the container and keeps the binding until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FwVideoPlayerVideoPlayerFragmentBinding
        .inflate(inflater, container, false)
        .also { _binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        if (initializationSkipped) return
        // The player is stopped and released before the binding is cleared, because
        // videoPlayerView is read through the binding.
        videoPlayerView.stop()
        videoPlayerView.release()
        _binding = null
    }

    override fun onPause() {
        // Even on the skipped path super.onPause must still run, as the fragment framework
        // requires it.
        if (initializationSkipped) {
            super.onPause()
            return
        }
        // Same order as the shared pause action: record playing state before the base class
        // pauses.
        calculatePlayingState(viewModel)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Runs after super.onResume so the base class finishes resuming before the view model
        // reacts.
        viewModel.onResumed(isCurrentFragmentVisible())
    }

    override fun onShoppingClosed() {
        super.onShoppingClosed()
        // Base handling runs first, then the view model is told shopping is closed.
        viewModel.onShoppingClosed()
    }

    override fun onShoppingOpen() {
        super.onShoppingOpen()
        // Base handling runs first, then the view model is told shopping is open.
        viewModel.onShoppingOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return
        // create view model with factory and a scope-bound key
        val key = createKey("", VideoPlayerViewModel::class.java)
        // The factory receives the video as its only parameter.
        val factory = summonFactory(
            key,
            ParametersHolder(listOf<DiParameter<Video>>(DiParameter(video)))
        ) as ViewModelProvider.Factory

        // The store key includes the scope id, so each scope gets its own view model instance in
        // this fragment's store.
        viewModel = ViewModelProvider(this, factory).get(
            key.getViewModelKey(scope.scopeId),
            VideoPlayerViewModel::class.java
        )

        // The CTA gets the video duration converted from seconds, and is hidden in compact story
        // blocks.
        binding.ctaButton.onViewCreated(video.duration.secondsToMillis())
        binding.ctaButton.isVisible = !isInCompactViewStoryBlock()
        initQuestionView(binding)
        binding.questionView.isVisible = !isInCompactViewStoryBlock()
        initPollView(binding)
        binding.pollView.isVisible = !isInCompactViewStoryBlock()

        // Throws IllegalStateException if the scope has no subtitle flag.
        val playerShowSubtitle: Boolean = scope.provideOrNull(
            createKey("PLAYER_SHOW_SUBTITLE_QUALIFIER", Boolean::class.javaObjectType),
            ParametersHolder()
        ) ?: throw IllegalStateException("No value found for type ${Boolean::class.javaObjectType}")
        // The subtitle view is always bound to the player view; the flag only controls whether it
        // is shown.
        binding.subtitleView.init(videoPlayerView)
        binding.subtitleView.isVisible = playerShowSubtitle

        // The ad badge is set up only for videos badged as ads.
        if (video.badge == Badge.AD) {
            binding.adBadge.init(scope.scopeId)
        }

        // Collectors are launched after the view model is assigned, because both read it.
        subscribeToActions()
        subscribeToSharedViewModelActions()

        // Called last, after all views are set up and the collectors are launched.
        viewModel.onViewCreated()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Returns early on the initializationSkipped check, since viewModel is never assigned then.
        if (initializationSkipped) return
        // The view model learns of the change first; the poll is then expanded only when shown and
        // not in a compact story block.
        viewModel.onVisibilityChanged(isVisible)
        if (isVisible && !isInCompactViewStoryBlock()) {
            binding.pollView.requestExpand()
        }
    }

    // endregion
}
