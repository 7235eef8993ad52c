/*
 * Plays one between-video ad as a page of the player and supplies BasePlayerFragment with the
 * views from its own layout. onCreate loads the ad from the feed repository. onViewCreated then
 * builds an AdsActionViewModel for that ad, subscribes to its action flow and to the shared player
 * view model, and finally emits PrepareAction. Playback commands are emitted as actions and
 * collected back here, where they drive videoPlayerView and the CTA button. onCreate, onResume,
 * onViewCreated and onDestroyView return early when the DI scope has no parent scope, so in that
 * state video and viewModel are never set.
 */
package com.zendevia.ads.player.fwai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.ads.player.databinding.FwAdsPlayerFwaiFragmentBinding
import com.zendevia.ads.player.fwaiAdsPlayerFeatureScope
import com.zendevia.ads.player.fwai.internal.AdsActionViewModel
import com.zendevia.ads.player.fwai.internal.PausePlayerAction
import com.zendevia.ads.player.fwai.internal.PlayPlayerAction
import com.zendevia.ads.player.fwai.internal.PlayerVisibilityAction
import com.zendevia.ads.player.fwai.internal.PrepareAction
import com.zendevia.ads.player.fwai.internal.RestartVideoAction
import com.zendevia.ads.player.fwai.internal.ResumePlayerAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.secondsToMillis
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.getVideoId
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.launch

internal class FwaiVideoPlayerFragment : BasePlayerFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FwAdsPlayerFwaiFragmentBinding? = null
    private lateinit var viewModel: AdsActionViewModel
    /**
     * Assigned in onCreate only when initialization is not skipped; reading it before then
     * (through feedElement, videoTitle or player) throws UninitializedPropertyAccessException.
     */
    private lateinit var video: BetweenVideoAd

    /**
     * Gate checked before any work that needs video, viewModel or the binding's widgets.
     */
    private val initializationSkipped get() = scope.parentScope == null
    override val scope: DiScope = fwaiAdsPlayerFeatureScope

    // Resolved lazily from the feature scope under the "playId" qualifier
    override val playId: String by SynchronizedLazyImpl({
        // A missing binding fails with IllegalStateException on the first read of playId, not when
        // the fragment is constructed.
        scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder())
            ?: error("No value found for type ${String::class.java}")
    }, null)
    /**
     * Built on first access, keyed by the ad's id and attached to videoPlayerView, so it needs
     * both video and a live binding at that moment.
     */
    override val player: Player by lazy {
        playerOrchestrator.getNewRegularPlayer(video.id, videoPlayerView)
    }

    override val btnMore: MoreView
        get() = binding.titleBar.more

    override val closeView: CloseView
        get() = binding.titleBar.close

    override val container: ConstraintLayout
        get() = binding.container

    override val feedElement: FeedElement
        get() = video

    override val muteToggle: MuteToggleView
        get() = binding.titleBar.muteToggle

    override val pipAwareConstraintLayout: PipAwareConstraintLayout
        get() = binding.pipAwareContainer

    /**
     * No play/pause controller is supplied; playback is driven only by the actions collected
     * below.
     */
    override val playPauseController: PlayPauseController?
        get() = null

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = binding.previousNextVideoLayout

    override val titleView: TitleView
        get() = binding.titleBar.title

    override val videoPlayerView: VideoPlayerView
        get() = binding.videoPlayerView

    override val videoTitle: String
        get() = video.caption

    /**
     * The !! throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding: FwAdsPlayerFwaiFragmentBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initializationSkipped) return

        // The repository is looked up with an empty qualifier and no parameters; if none is
        // provided, error() throws IllegalStateException.
        val repository = scope.provideOrNull(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder(),
        ) as PlayerFeedElementRepository?
            ?: error("No value found for type ${PlayerFeedElementRepository::class.java}")
        // A missing element throws IllegalArgumentException, while an element of another type
        // fails the cast with ClassCastException instead.
        video = repository
            .getFeedElementById(getVideoId())
            ?.let { it as BetweenVideoAd }
            ?: throw IllegalArgumentException("Cannot proceed without video!")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Not attached to the parent here, because the fragment framework adds the returned root
        // view itself.
        _binding = FwAdsPlayerFwaiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (initializationSkipped) return

        // The ad badge and the player view are released through binding, so _binding is cleared
        // only as the last step.
        binding.adBadge.destroy()
        videoPlayerView.stop()
        videoPlayerView.release()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return

        // Resume only applies to the visible page, and it is held back while the more-options view
        // is shown or while a fullscreen story block is in its compact view.
        if (isCurrentFragmentVisible()) {
            if (viewModel.moreOptionsViewHelper.isVisible) {
                return
            }
            if (viewModel.storyBlockObservable.isInFullscreen() && viewModel.storyBlockCompactStateProvider.isInCompactStoryBlockView()) {
                return
            }
            // Goes through the action flow and becomes videoPlayerView.resume() in
            // subscribeToActions.
            viewModel.emitAction(ResumePlayerAction)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return

        // The ad is the only DI parameter given to the factory, and the view model key includes
        // the scope id, so this fragment's ViewModelStore holds one instance per scope.
        val holder = ParametersHolder(listOf(DiParameter(video)))
        val key = createKey("", AdsActionViewModel::class.java)
        val factory = summonFactory(key, holder) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scope.scopeId), AdsActionViewModel::class.java)

        binding.adBadge.init(scope.scopeId)
        // The CTA gets the ad duration after converting it from seconds to milliseconds.
        binding.ctaButton.onViewCreated(video.duration.secondsToMillis())
        // The CTA is hidden in the compact story block view, and the more button is always hidden
        // on this page.
        binding.ctaButton.visibility = if (isInCompactViewStoryBlock()) View.GONE else View.VISIBLE
        btnMore.visibility = View.GONE

        subscribeToActions()
        subscribeToSharedViewModelActions()
        // PrepareAction prepares with playWhenReady false, so nothing plays until a
        // PlayPlayerAction or ResumePlayerAction is collected.
        viewModel.emitAction(PrepareAction(viewModel.video.toPlayable()))
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // started records the last visibility that was handled, so repeated calls with the same
        // value emit nothing.
        if (viewModel.started.get() == isVisible) {
            return
        }
        viewModel.started.set(isVisible)
        // Example: while started is false, becoming visible sets it to true and emits
        // PlayPlayerAction, then PlayerVisibilityAction(true). Becoming hidden emits
        // PausePlayerAction, then RestartVideoAction (seek to 0), then
        // PlayerVisibilityAction(false).
        val action = if (viewModel.started.get()) {
            PlayPlayerAction
        } else {
            viewModel.emitAction(PausePlayerAction)
            RestartVideoAction()
        }
        viewModel.emitAction(action)
        viewModel.emitAction(PlayerVisibilityAction(isVisible = viewModel.started.get()))
    }

    private fun subscribeToActions() {
        // Launched in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed and never outlives the binding.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actions.collect { action ->
                when (action) {
                    is PrepareAction -> videoPlayerView.prepare(action.playable, playWhenReady = false)
                    PlayPlayerAction -> videoPlayerView.play()
                    PausePlayerAction -> videoPlayerView.pause()
                    ResumePlayerAction -> videoPlayerView.resume()
                    is RestartVideoAction -> videoPlayerView.seekTo(0)
                    is PlayerVisibilityAction -> binding.ctaButton.onPlayerVisibilityChanged(action.isVisible)
                }
            }
        }
    }

    private fun subscribeToSharedViewModelActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Resume and Start both become ResumePlayerAction under the same guards as onResume,
            // while PausePlayer pauses the view directly without going through the action flow.
            playerSharedViewModel.actionFlow.collect { action ->
                when (action) {
                    is PlayerSharedViewModel.Action.ResumePlayer,
                    is PlayerSharedViewModel.Action.StartPlayer,
                    -> if (isCurrentFragmentVisible()) {
                        if (viewModel.moreOptionsViewHelper.isVisible) {
                            return@collect
                        }
                        if (viewModel.storyBlockObservable.isInFullscreen() && viewModel.storyBlockCompactStateProvider.isInCompactStoryBlockView()) {
                            return@collect
                        }

                        viewModel.emitAction(ResumePlayerAction)
                    }

                    is PlayerSharedViewModel.Action.PausePlayer -> videoPlayerView.pause()
                    is PlayerSharedViewModel.Action.OnPlayerPagerClosed -> if (viewModel.started.get()) {
                        // Completion is tracked on pager close only if the ad page had been
                        // started by becoming visible.
                        viewModel.trackVideoComplete()
                    }
                    else -> { /* nop */
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Both ids travel in the arguments Bundle, so they are still available after the fragment
         * is recreated.
         */
        fun newInstance(videoId: String, parentScopeId: String): FwaiVideoPlayerFragment {
            return FwaiVideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                    putString("VIDEO_ID_ARG", videoId)
                }
            }
        }
    }
}
