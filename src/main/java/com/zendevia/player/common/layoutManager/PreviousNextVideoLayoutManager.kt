/*
 * Shows previous/next controls for one feed element and sets its player's repeat mode depending on
 * whether TalkBack is on. Both the image buttons and the arrow views forward clicks to the same
 * listener. checkArrowsAndPlayerBehavior stores the latest feed state so setTalkbackMode can
 * recompute from it; before that first call, setTalkbackMode does nothing.
 */
package com.zendevia.player.common.layoutManager

import android.view.View
import androidx.core.view.isVisible
import com.zendevia.player.common.PlayerSharedViewModel.FeedElementState
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.TalkbackSupport

internal class PreviousNextVideoLayoutManager(
    private val feedElementId: String,
    private val videoPlayerView: VideoPlayerView?,
    private val repeatMode: () -> RepeatMode,
    private val isTalkbackEnabled: () -> Boolean,
    previousNextVideoLayoutBinding: FwPlayerCommonNextPreviousVideoBinding,
    onPreviousNextVideoClickListener: OnPreviousNextVideoClickListener,
) : TalkbackSupport {

    interface OnPreviousNextVideoClickListener {
        fun onNextVideoClicked()
        fun onPreviousVideoClicked()
    }

    /**
     * Stays null until checkArrowsAndPlayerBehavior runs.
     */
    private var currentStateFeedElementState: FeedElementState? = null
    private val imgPrevVideo: View = previousNextVideoLayoutBinding.imgPrevVideo
    private val imgNextVideo: View = previousNextVideoLayoutBinding.imgNextVideo
    private val imgArrowPrevVideo: View = previousNextVideoLayoutBinding.imgArrowPrevVideo
    private val imgArrowNextVideo: View = previousNextVideoLayoutBinding.imgArrowNextVideo

    init {
        imgPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }
        imgArrowPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }
        imgNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }
        imgArrowNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }
    }

    /**
     * With TalkBack on, the image buttons show and the arrows hide; with it off, the reverse. In
     * both cases next hides on the last element and previous on the first, so an element that is
     * both first and last shows no controls.
     */
    private fun setArrowsAndPlayerBehavior(isFirst: Boolean, isLast: Boolean, isTalkbackEnabled: Boolean) {
        imgNextVideo.isVisible = isTalkbackEnabled && !isLast
        imgPrevVideo.isVisible = isTalkbackEnabled && !isFirst

        // TalkBack forces RepeatMode.ONE, otherwise the supplied mode is read fresh; a null player
        // leaves the repeat mode untouched.
        videoPlayerView?.repeatMode = if (isTalkbackEnabled) RepeatMode.ONE else repeatMode()

        imgArrowNextVideo.isVisible = !isTalkbackEnabled && !isLast
        imgArrowPrevVideo.isVisible = !isTalkbackEnabled && !isFirst
    }

    fun checkArrowsAndPlayerBehavior(feedElementState: FeedElementState) {
        currentStateFeedElementState = feedElementState
        // An element counts as first or last when its own id matches the state's first or last id.
        val isFirst = feedElementState.firstFeedElementId == feedElementId
        val isLast = currentStateFeedElementState?.lastFeedElementId == feedElementId
        setArrowsAndPlayerBehavior(isFirst, isLast, isTalkbackEnabled())
    }

    override fun setTalkbackMode(isTalkbackOn: Boolean) {
        // The isTalkbackOn argument is not used; the TalkBack state is re-read from
        // isTalkbackEnabled() during the recheck.
        currentStateFeedElementState?.let { checkArrowsAndPlayerBehavior(it) }
    }
}
