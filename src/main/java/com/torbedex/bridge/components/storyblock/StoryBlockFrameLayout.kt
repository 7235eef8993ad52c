package com.torbedex.bridge.components.storyblock

import android.content.Context
import android.widget.FrameLayout
import com.torbedex.bridge.models.FWVideoFeedPropsModel

/** The container a story block platform view shows: its fragment is added into it by id. */
class StoryBlockFrameLayout(context: Context) : FrameLayout(context) {
    var videoFeedPropsModel: FWVideoFeedPropsModel = FWVideoFeedPropsModel()
    var storyBlockFragment: StoryBlockFragment? = null

    /** Forgets the fragment and drops the views it left. */
    fun clear() {
        storyBlockFragment = null
        removeAllViews()
    }
}
