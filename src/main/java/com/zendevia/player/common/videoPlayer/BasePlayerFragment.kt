package com.zendevia.player.common.videoPlayer

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.lazyInject
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.storyblock.StoryBlockCommander
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A pager page that plays one feed element's video: it wires the title bar (title, close, more,
 * mute), the play/pause control, the previous/next arrows and the PiP-aware container to its
 * [player], tells the page when it comes into or leaves view ([onVisibilityChanged]) and tells the
 * pager when its video ended (to go on). A page whose scope has no parent
 * (not bound under a pager) sets nothing up.
 */
abstract class BasePlayerFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    abstract val playId: String
    abstract val player: Player
    abstract val btnMore: MoreView
    abstract val closeView: CloseView
    abstract val container: ConstraintLayout
    abstract val feedElement: FeedElement
    internal abstract val muteToggle: MuteToggleView
    abstract val pipAwareConstraintLayout: PipAwareConstraintLayout
    abstract val playPauseController: PlayPauseController?
    abstract val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
    internal abstract val titleView: TitleView
    abstract val videoPlayerView: VideoPlayerView
    abstract val videoTitle: String

    protected val playerSharedViewModel: PlayerSharedViewModel by lazyInject()
    protected val playerOrchestrator: PlayerOrchestrator by lazyInject()
    private val audioStateObservable: AudioStateObservable by lazyInject()
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()
    private var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager? = null
    private var wasVisible: Boolean? = null

    /** Kept here: the player holds its listeners weakly. */
    private val stateListener = object : StateListener {
        override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
            if (state is PlayerState.Ended && state.repeatMode == RepeatMode.NONE && !context.isTalkbackEnabled()) {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(feedElement))
            }
        }
    }

    fun isInCompactViewStoryBlock(): Boolean = storyBlockCompactStateProvider.isInCompactStoryBlockView()

    /** True while this page's element is the one the pager shows. */
    fun isCurrentFragmentVisible(): Boolean = feedElement.id == playerSharedViewModel.visibleElementId.value

    /** Called when the page comes into view (true) or leaves it (false). */
    open fun onVisibilityChanged(isVisible: Boolean) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (scope.parentScope == null) return
        player.addPlayerStateListener(stateListener)
        initTitleBar()
        playPauseController?.init(
            player,
            scope.provideOrNull(createKey("", StoryBlockCommander::class.java), ParametersHolder()),
        )
        pipAwareConstraintLayout.init(
            scope.provideOrNull(createKey("embedInstanceId", String::class.java), ParametersHolder()),
        )
        val layoutManager = PreviousNextVideoLayoutManager(
            feedElementId = feedElement.id,
            videoPlayerView = videoPlayerView,
            repeatMode = { playerSharedViewModel.repeatMode },
            isTalkbackEnabled = { context.isTalkbackEnabled() },
            previousNextVideoLayoutBinding = previousNextPreviousVideoBinding,
            onPreviousNextVideoClickListener = this,
        )
        previousNextVideoLayoutManager = layoutManager
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.lastFeedItemFlow.collect { layoutManager.checkArrowsAndPlayerBehavior(it) }
        }
        // From the view's start, so a page (its view model, its collectors) is set up before it is
        // told it is in view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            playerSharedViewModel.visibleElementId
                .map { it == feedElement.id }
                .distinctUntilChanged()
                .collect { isVisible ->
                    // The first value only counts when the page is in view, so a page made off
                    // screen is not told it left.
                    if (wasVisible != null || isVisible) {
                        wasVisible = isVisible
                        onVisibilityChanged(isVisible)
                    }
                }
        }
    }

    private fun initTitleBar() {
        titleView.setTitle(videoTitle)
        closeView.init(
            onCloseClickListener = { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked) },
            onFullscreenClickListener = { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked) },
            playbackSource = CloseView.PlaybackSource.Video(player),
        )
        btnMore.init(feedElement.logo)
        btnMore.setOnClickListener { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(feedElement)) }
        muteToggle.init(player, feedElement.toPlayable(), audioStateObservable)
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnNextClicked(feedElement.toPlayable(), playId))
    }

    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPrevClicked(feedElement.toPlayable(), playId))
    }

    override fun onDestroyView() {
        previousNextVideoLayoutManager = null
        wasVisible = null
        super.onDestroyView()
    }
}
