package com.torbedex.bridge.components.videofeed

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.torbedex.bridge.models.FWVideoFeedConfigModel
import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.models.FWVideoPlayerConfigModel
import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.utils.FWCommonUtil
import com.torbedex.bridge.utils.FWModelUtils
import com.zendevia.common.feed.FeedLayout
import com.zendevia.error.FwError
import com.zendevia.videofeed.FeedViewState
import com.zendevia.videofeed.FwVideoFeedView
import com.zendevia.viewoptions.TitleOption

/**
 * The bridge's video feed: an FwVideoFeedView set up from the Dart side's props. Changing the props
 * or a configuration takes effect on the next [updateFeed].
 */
class FWVideoFeed(context: Context) : FrameLayout(context) {
    val videoFeedView = FwVideoFeedView(context)

    var videoFeedPropsModel = FWVideoFeedPropsModel()
        private set

    val feedId: String
        get() = videoFeedView.feedId

    /** The inner feed's layout params (its margins inside this view). */
    var videoFeedLayoutParams: LayoutParams
        get() = videoFeedView.layoutParams as LayoutParams
        set(value) {
            videoFeedView.layoutParams = value
        }

    init {
        addView(videoFeedView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setVideoFeedPropsModel(model: FWVideoFeedPropsModel) {
        videoFeedPropsModel = model
    }

    fun setVideoFeedConfiguration(configuration: FWVideoFeedConfigModel?) {
        videoFeedPropsModel = videoFeedPropsModel.copy(videoFeedConfiguration = configuration)
        applyConfiguration()
    }

    fun setVideoPlayerConfiguration(configuration: FWVideoPlayerConfigModel?) {
        videoFeedPropsModel = videoFeedPropsModel.copy(videoPlayerConfiguration = configuration)
    }

    /** Shows the feed the props name, in their mode and configuration. */
    fun updateFeed() {
        applyConfiguration()
        videoFeedView.setPlayerOption(FWModelUtils.playerOption(videoFeedPropsModel.videoPlayerConfiguration))
        videoFeedView.init(FWModelUtils.feedResource(videoFeedPropsModel), feedLayout(videoFeedPropsModel.mode))
    }

    fun refresh() {
        videoFeedView.refresh()
    }

    fun setOnFeedViewStateListener(listener: (FeedViewState) -> Unit) {
        videoFeedView.setOnFeedViewStateListener(listener)
    }

    fun setOnErrorListener(listener: (FwError) -> Unit) {
        videoFeedView.setOnErrorListener(listener)
    }

    private fun applyConfiguration() {
        val configuration = videoFeedPropsModel.videoFeedConfiguration ?: FWVideoFeedConfigModel()
        setBackgroundColor(FWCommonUtil.parseColor(configuration.backgroundColor) ?: Color.TRANSPARENT)
        videoFeedView.setFeedLayout(feedLayout(videoFeedPropsModel.mode), configuration.gridColumnCount ?: DEFAULT_COLUMN_COUNT)
        videoFeedView.setTitleOption(
            TitleOption.Builder()
                .showFeedTitle(configuration.showTitle)
                .feedTitleTextColor(FWCommonUtil.parseColor(configuration.titleColor))
                .build()
        )
    }

    private fun feedLayout(mode: FWVideoFeedMode?): FeedLayout = when (mode) {
        FWVideoFeedMode.Column -> FeedLayout.VERTICAL
        FWVideoFeedMode.Grid -> FeedLayout.GRID
        FWVideoFeedMode.Row, null -> FeedLayout.HORIZONTAL
    }

    private companion object {
        const val DEFAULT_COLUMN_COUNT = 2
    }
}
