package com.torbedex.bridge.components.storyblock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.utils.FWFragmentUtil
import com.torbedex.bridge.utils.FWModelUtils
import com.zendevia.common.SdkStateHolder
import com.zendevia.error.FwError
import com.zendevia.error.FwErrorListener
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.storyblock.FeedLoadListener
import com.zendevia.storyblock.FeedLoadState
import com.zendevia.storyblock.FwStoryBlockView
import com.zendevia.storyblock.StoryBlockShoppingOverlayListener
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.ViewOptions

/**
 * Shows the SDK's story block for the Dart side's props; the listeners set before the view exists
 * are handed to it when it is created.
 */
class StoryBlockFragment : Fragment() {
    fun interface OnCreateViewCallback {
        fun onCreateView()
    }

    private lateinit var propsModel: FWVideoFeedPropsModel
    private var pauseWhenNotVisible = true
    private var storyBlockView: FwStoryBlockView? = null
    private var onCreateViewCallback: OnCreateViewCallback? = null
    private var feedLoadStateListener: ((FeedLoadState) -> Unit)? = null
    private var feedVisibilityListener: ((Boolean) -> Unit)? = null
    private var errorListener: ((FwError) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Recreated by the fragment manager, without props or a platform view to show it: the
        // platform view that Dart creates again makes a new fragment, so this one goes.
        if (!::propsModel.isInitialized) {
            FWFragmentUtil.removeFragment(requireActivity(), this)
            return View(requireContext())
        }
        val view = FwStoryBlockView(requireActivity())
        storyBlockView = view
        view.setFeedLoadListener(object : FeedLoadListener {
            override fun onFeedLoadStateChanged(feedLoadState: FeedLoadState) {
                feedLoadStateListener?.invoke(feedLoadState)
            }
        })
        view.setShoppingOverlayListener(object : StoryBlockShoppingOverlayListener {
            override fun onShoppingOverlayStateChanged(isOpen: Boolean) {
                feedVisibilityListener?.invoke(isOpen)
            }
        })
        val viewOptions = ViewOptions.Builder()
            .baseOption(BaseOption.Builder().feedResource(FWModelUtils.feedResource(propsModel)).build())
            .build()
        // The view takes error listeners only once init has set up its error observable, which it
        // does not before the SDK's init: its not-initialised error then goes to the listener here.
        if (SdkStateHolder.isSdkInitialized()) {
            view.init(childFragmentManager, viewLifecycleOwner, viewOptions, pauseWhenNotVisible)
            view.setOnErrorListener(object : FwErrorListener {
                override fun onFwError(error: FwError) {
                    errorListener?.invoke(error)
                }
            })
        } else {
            errorListener?.invoke(SdkLevelError.SdkNotInitialized)
        }
        onCreateViewCallback?.onCreateView()
        return view
    }

    fun getFeedId(): String? = storyBlockView?.feedId

    fun setOnCreateViewCallback(callback: OnCreateViewCallback?) {
        onCreateViewCallback = callback
    }

    fun setFeedLoadStateListener(listener: (FeedLoadState) -> Unit) {
        feedLoadStateListener = listener
    }

    fun setFeedVisibilityListener(listener: (Boolean) -> Unit) {
        feedVisibilityListener = listener
    }

    fun setErrorListener(listener: (FwError) -> Unit) {
        errorListener = listener
    }

    fun play() {
        storyBlockView?.play()
    }

    fun pause() {
        storyBlockView?.pause()
    }

    fun openFullscreen() {
        storyBlockView?.openFullscreen()
    }

    fun onViewportEntered() {
        storyBlockView?.onViewportEntered()
    }

    fun onViewportLeft() {
        storyBlockView?.onViewportLeft()
    }

    /** Destroys the story block; the fragment shows nothing afterwards. */
    fun release() {
        storyBlockView?.destroy()
        storyBlockView = null
    }

    companion object {
        fun newInstance(propsModel: FWVideoFeedPropsModel, pauseWhenNotVisible: Boolean): StoryBlockFragment =
            StoryBlockFragment().apply {
                this.propsModel = propsModel
                this.pauseWhenNotVisible = pauseWhenNotVisible
            }
    }
}
