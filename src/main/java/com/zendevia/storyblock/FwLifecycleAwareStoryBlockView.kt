/*
 * Wraps a FwStoryBlockView in a FrameLayout and forwards its public calls to it unchanged. The
 * only added behaviour is in init: it watches the given lifecycle and destroys the inner view when
 * that lifecycle reaches onDestroy, so hosts need not call destroy themselves.
 */
package com.zendevia.storyblock

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zendevia.error.FwErrorListener
import com.zendevia.viewoptions.ViewOptions
import jj.a_2

@a_2
public class FwLifecycleAwareStoryBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val fwStoryBlockView: FwStoryBlockView

    /**
     * Read from the inner view on every access rather than stored here.
     */
    public val feedId: String
        get() = fwStoryBlockView.feedId

    /**
     * The inner view is built with the same context and attrs, so XML attributes set on this
     * wrapper reach it, and it is attached as a child at construction.
     */
    init {
        val view = FwStoryBlockView(context, attrs)
        addView(view)
        fwStoryBlockView = view
    }

    public fun init(fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner, viewOptions: ViewOptions) {
        fwStoryBlockView.init(fragmentManager, lifecycleOwner, viewOptions)
        // The observer destroys the inner view and then removes itself, so the lifecycle no longer
        // keeps this observer once destruction has run.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                fwStoryBlockView.destroy()
                lifecycleOwner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    public fun openFullscreen() {
        fwStoryBlockView.openFullscreen()
    }

    public fun pause() {
        fwStoryBlockView.pause()
    }

    public fun play() {
        fwStoryBlockView.play()
    }

    public fun removeOnErrorListener(listener: FwErrorListener) {
        fwStoryBlockView.removeOnErrorListener(listener)
    }

    public fun setFeedLoadListener(feedLoadListener: FeedLoadListener?) {
        fwStoryBlockView.setFeedLoadListener(feedLoadListener)
    }

    public fun setOnErrorListener(listener: FwErrorListener) {
        fwStoryBlockView.setOnErrorListener(listener)
    }

    public fun setShoppingOverlayListener(shoppingOverlayListener: StoryBlockShoppingOverlayListener?) {
        fwStoryBlockView.setShoppingOverlayListener(shoppingOverlayListener)
    }
}
