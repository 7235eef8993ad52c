/*
 * A player page that plays a livestream's trailer video through VideoPlayerView, filling in the
 * views BasePlayerFragment asks for from its binding and title bar. onCreate looks up the
 * livestream by id in the feed element repository, and onViewCreated prepares the trailer.
 * Visibility changes either play it or pause it and rewind to zero, and onDestroyView stops and
 * releases the player. The lifecycle steps return early when the scope has no parent, since the
 * livestream is then never loaded.
 */
package com.zendevia.player.pager.livestreamplayer.trailer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.databinding.FwPlayerPagerFragmentTrailerBinding
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import java.util.UUID

/**
 * The page of a live stream that is not live (idle, completed, or live without a player for its
 * provider): it plays the stream's trailer video, from the start each time the page comes into
 * view, with the title bar and the previous/next arrows. A page whose scope has no parent sets
 * nothing up.
 */
internal class TrailerFragment : BasePlayerFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; binding throws outside that window.
     */
    private var _binding: FwPlayerPagerFragmentTrailerBinding? = null
    private val binding get() = _binding!!
    private lateinit var livestream: Livestream

    /**
     * True when the DI scope has no parent. onCreate, onViewCreated, onPause, onResume and
     * onDestroyView check it before touching livestream, which is lateinit and stays unset in that
     * case.
     */
    private val initializationSkipped get() = scope.parentScope == null

    /**
     * Each fragment's own scope provides one random play id.
     */
    override val scope: DiScope = scope {
        module { singleProvide("playId") { UUID.randomUUID().toString() } }
    }

    /**
     * Reads the id from this scope; the error is thrown only if no provider is found.
     */
    override val playId: String by lazy {
        scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder())
            ?: error("No value found for type ${String::class.java}")
    }

    /**
     * Lazy, and it reads livestream and the view, so first access must come after onCreate and
     * onViewCreated.
     */
    override val player: Player by lazy { playerOrchestrator.getNewRegularPlayer(livestream.id, videoPlayerView) }
    override val btnMore: MoreView get() = binding.titleBar.more
    override val closeView: CloseView get() = binding.titleBar.close
    override val container: ConstraintLayout get() = binding.container
    override val feedElement: FeedElement get() = livestream
    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle
    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer
    override val playPauseController: PlayPauseController? get() = null
    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() = binding.previousNextVideoLayout
    override val titleView: TitleView get() = binding.titleBar.title
    override val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView
    override val videoTitle: String get() = livestream.caption

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initializationSkipped) return
        val repository = scope.provideOrNull(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
            ?: error("No value found for type ${PlayerFeedElementRepository::class.java}")
        // A missing id argument and an element that is not a Livestream both throw, so the page
        // cannot be created without a livestream.
        livestream = repository.getFeedElementById(requireNotNull(arguments?.getString(LIVESTREAM_ID_ARG))) as? Livestream
            ?: throw IllegalArgumentException("Cannot proceed without Livestream!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwPlayerPagerFragmentTrailerBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return
        videoPlayerView.repeatMode = playerSharedViewModel.repeatMode
        // Starts playing at once only if this page is the one shown; otherwise it waits for
        // onVisibilityChanged.
        videoPlayerView.prepare(livestream.trailer.toPlayable(), playWhenReady = isCurrentFragmentVisible())
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            videoPlayerView.play()
        } else {
            // Rewinding on hide makes the trailer start from the beginning each time the page
            // comes back into view.
            videoPlayerView.pause()
            videoPlayerView.seekTo(0)
        }
    }

    override fun onPause() {
        // Keeps playing in picture-in-picture, where the activity pauses but the video stays on
        // screen.
        if (!initializationSkipped && !requireActivity().isInPictureInPictureMode) videoPlayerView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only the visible page, so pages loaded off screen stay paused.
        if (!initializationSkipped && isCurrentFragmentVisible()) videoPlayerView.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (initializationSkipped) return
        videoPlayerView.stop()
        // Stops before releasing; _binding is nulled last because videoPlayerView reads through
        // binding.
        videoPlayerView.release()
        _binding = null
    }

    companion object {
        private const val LIVESTREAM_ID_ARG = "LIVESTREAM_ID_ARG"

        fun newInstance(parentScopeId: String, livestreamId: String): TrailerFragment =
            TrailerFragment().apply {
                arguments = Bundle().apply {
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                    putString(LIVESTREAM_ID_ARG, livestreamId)
                }
            }
    }
}
