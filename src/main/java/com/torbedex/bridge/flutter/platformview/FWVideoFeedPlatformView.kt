/*
 * Shows an SDK video feed as a Flutter platform view and relays its activity back to Dart.
 * Construction creates the feed, opens a per-view method channel served by FWVideoFeedHandler,
 * applies the creation parameters, then attaches click, state and error listeners. Clicks go out
 * over the weakly held SDK module channel. Load, empty, failure and feed id events go over the
 * per-view channel. Flutter displays the FWVideoFeed wrapper, and disposal destroys the inner SDK
 * feed view.
 */
package com.torbedex.bridge.flutter.platformview

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zendevia.error.FwError
import com.zendevia.error.videofeed.VideoFeedError
import com.zendevia.videofeed.FeedItemClickListener
import com.zendevia.videofeed.FeedViewState
import com.zendevia.videofeed.FwVideoFeedView
import com.torbedex.bridge.components.videofeed.FWVideoFeed
import com.torbedex.bridge.flutter.handler.FWVideoFeedHandler
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.utils.FWEventUtils
import com.torbedex.bridge.models.FWVideoFeedItemDetailsModel
import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.models.FWVideoFeedPropsModelDeserializer
import com.torbedex.bridge.models.weak
import com.torbedex.bridge.models.enums.FWErrorAction
import com.torbedex.bridge.utils.FWCommonUtil
import com.torbedex.bridge.utils.FWLogUtils
import com.torbedex.bridge.utils.FWModelUtils

import io.flutter.plugin.platform.PlatformView

import org.json.JSONObject

class FWVideoFeedPlatformView(
    activity: Activity,
    id: Int,
    creationParams: Map<String?, Any?>?,
    binaryMessenger: BinaryMessenger,
    fwSdkModuleChannel: MethodChannel?
) : PlatformView {

    /**
     * Built from the activity up front; it is the displayed view, and its props model is read
     * again whenever an item is clicked.
     */
    val videoFeed: FWVideoFeed = FWVideoFeed(activity)
    private val methodChannel: MethodChannel
    // Held weakly so the view does not keep the SDK module channel alive
    private val fwSdkModuleChannel: MethodChannel? by weak(fwSdkModuleChannel)

    /**
     * The channel must be assigned before applyProps runs, because applyProps sends the feed id
     * over it.
     */
    init {
        // One channel per view: the "(viewId)" placeholder in the channel name takes this view's id
        methodChannel = MethodChannel(binaryMessenger, FWChannelName.FireworkVideoFeed.rawValue.replace("(viewId)", id.toString()))
        methodChannel.setMethodCallHandler(
            FWVideoFeedHandler(this)
        )
        // A null creation map passes null to the deserializer; if that yields no model, applyProps
        // skips the props and margin but still sends the feed id.
        applyProps(FWVideoFeedPropsModelDeserializer.deserialize(creationParams?.toMap()?.let { JSONObject(it) }))
        addVideoFeedListener()
        afterInit()
    }

    private fun afterInit() {

    }

    private fun addVideoFeedListener() {
        val videoFeedView = videoFeed.videoFeedView
        // Each listener hands this platform view to its handler, so the handlers read its props
        // and channels.
        val view = this
        videoFeedView.setOnFeedItemClickListener { feedItem ->
            handleFeedItemClick(videoFeedView, view, feedItem)
        }
        videoFeed.setOnFeedViewStateListener { feedViewState ->
            handleViewState(view, feedViewState)
        }
        videoFeed.setOnErrorListener { error ->
            handleError(view, error)
        }
    }

    private fun handleFeedItemClick(
        videoFeedView: FwVideoFeedView,
        view: FWVideoFeedPlatformView,
        feedItem: FeedItemClickListener.FeedItem
    ) {
        // Merges the clicked item's data with the props in effect at click time; the duration is
        // truncated to an Int by toInt.
        val fwVideoFeedItemDetailsModel = FWVideoFeedItemDetailsModel(
            videoFeedView.feedId,
            feedItem.indexInTheList,
            feedItem.id,
            feedItem.duration.toInt(),
            view.videoFeed.videoFeedPropsModel.source?.rawValue,
            feedItem.title,
            view.videoFeed.videoFeedPropsModel.channel,
            view.videoFeed.videoFeedPropsModel.playlist,
            view.videoFeed.videoFeedPropsModel.playlistGroup,
            FWModelUtils.videoInfoDetails(feedItem.videoInfo),
            FWModelUtils.videoInfoExtras(feedItem.videoInfo),
            view.videoFeed.videoFeedPropsModel.dynamicContentParameters
        )
        // Click events use the SDK module channel, not this view's own channel.
        FWEventUtils.sendVideoFeedClickEvent(view.fwSdkModuleChannel, fwVideoFeedItemDetailsModel)
    }

    /**
     * LoadData and EndOfFeed both send load-finished, EmptyFeed sends the empty event, Loading is
     * only logged, and any other state is ignored.
     */
    private fun handleViewState(view: FWVideoFeedPlatformView, viewState: FeedViewState) {
        if (viewState is FeedViewState.Loading) {
            FWLogUtils.log { "FeedViewState.Loading" }
        } else if (viewState is FeedViewState.LoadData) {
            FWLogUtils.log { "FeedViewState.LoadData" }
            FWEventUtils.sendVideoFeedLoadFinishedEvent(view.methodChannel)

        } else if (viewState is FeedViewState.EmptyFeed) {
            FWLogUtils.log { "FeedViewState.EmptyFeed" }
            FWEventUtils.sendVideoFeedEmptyEvent(view.methodChannel)
        } else if (viewState is FeedViewState.EndOfFeed) {
            FWLogUtils.log { "FeedViewState.EndOfFeed" }
            FWEventUtils.sendVideoFeedLoadFinishedEvent(view.methodChannel)
        }
    }

    /**
     * The error message fills both message arguments, and the action value tells first-page
     * failures from next-page ones; any other FwError sends nothing.
     */
    private fun handleError(view: FWVideoFeedPlatformView, error: FwError) {
        if (error is VideoFeedError.LoadingFirstPageFailed) {
            FWEventUtils.sendVideoFeedLoadFailedEvent(
                view.methodChannel,
                error.message,
                error.message,
                FWErrorAction.LoadingFirstPage.rawValue
            )

        } else if (error is VideoFeedError.LoadingNextPageFailed) {
            FWEventUtils.sendVideoFeedLoadFailedEvent(
                view.methodChannel,
                error.message,
                error.message,
                FWErrorAction.LoadingNextPage.rawValue
            )
        }
    }

    /**
     * With a null model nothing is applied and the layout is left alone.
     */
    private fun applyProps(fwVideoFeedPropsModel: FWVideoFeedPropsModel?) {
        fwVideoFeedPropsModel?.let {
            videoFeed.setVideoFeedPropsModel(fwVideoFeedPropsModel)

            videoFeed.updateFeed()
        }

        // Only a positive right margin replaces the layout params; zero or a negative value keeps
        // the current ones. The margin is given in dp and is converted to pixels for the feed's
        // context.
        fwVideoFeedPropsModel?.marginRight?.let {
            if (it > 0) {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutParams.setMargins(
                    0,
                    0,
                    FWCommonUtil.dpToPx(it.toFloat(), videoFeed.context),
                    0
                )
                videoFeed.videoFeedLayoutParams = layoutParams
            }

        }

        // Sent after the props are applied, so the id reported is the one for the feed as it is
        // now set up.
        FWEventUtils.sendVideoFeedGetFeedIdEvent(methodChannel, videoFeed.feedId)
    }

    /**
     * Returns the FWVideoFeed wrapper rather than the inner SDK feed view.
     */
    override fun getView(): View {
        return videoFeed
    }

    override fun dispose() {
        videoFeed.videoFeedView.destroy()
    }
}
