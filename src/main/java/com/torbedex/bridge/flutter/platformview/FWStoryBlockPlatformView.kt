/*
 * Hosts a StoryBlockFragment inside a Flutter platform view and bridges it to Dart over a per-view
 * method channel. Construction first builds the channel, then builds the layout from the creation
 * params and the fragment from the layout's props. Next it hooks the fragment's callbacks to
 * channel events and adds the fragment once the layout is attached. Incoming calls go to
 * FWStoryBlockHandler, which works on the same layout.
 */
package com.torbedex.bridge.flutter.platformview

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.zendevia.error.FwError
import com.zendevia.error.storyblock.StoryBlockError
import com.zendevia.storyblock.FeedLoadState
import com.torbedex.bridge.components.storyblock.StoryBlockFragment
import com.torbedex.bridge.components.storyblock.StoryBlockFrameLayout
import com.torbedex.bridge.flutter.handler.FWStoryBlockHandler
import com.torbedex.bridge.flutter.models.FWChannelName
import com.torbedex.bridge.flutter.utils.FWEventUtils
import com.torbedex.bridge.models.FWVideoFeedPropsModelDeserializer
import com.torbedex.bridge.utils.FWFragmentUtil
import com.torbedex.bridge.utils.FWLogUtils

import io.flutter.plugin.platform.PlatformView

import java.util.Random

import org.json.JSONObject

internal class FWStoryBlockPlatformView(
    private val activity: FragmentActivity,
    private val viewId: Int,
    creationParams: Map<String?, Any?>?,
    binaryMessenger: BinaryMessenger
) :
    PlatformView {
    private val storyBlockFrameLayout: StoryBlockFrameLayout
    private val methodChannel: MethodChannel

    override fun getView(): View {
        return storyBlockFrameLayout
    }

    override fun dispose() {
        // Releases the fragment before removing it from the activity, then clears the layout. With
        // no stored fragment, release is skipped and removeFragment receives null.
        storyBlockFrameLayout.storyBlockFragment?.release()
        FWFragmentUtil.removeFragment(activity, storyBlockFrameLayout.storyBlockFragment)
        storyBlockFrameLayout.clear()
    }

    init {
        // The channel is created first because the listeners registered below capture it; viewId 7
        // gives "fw.fondor.channel/story_block_7".
        methodChannel = MethodChannel(
            binaryMessenger,
            FWChannelName.FireworkStoryBlock.rawValue.replace("(viewId)", viewId.toString())
        )
        // Null creation params give a null JSONObject, which the deserializer receives unchanged.
        // A null model leaves the layout's default props in place.
        val jsonObject =
            if (creationParams == null) null else JSONObject(creationParams)
        val videoFeedPropsModel = FWVideoFeedPropsModelDeserializer.deserialize(jsonObject)
        // 创建 FrameLayout
        storyBlockFrameLayout = StoryBlockFrameLayout(activity)
        // 在这儿传递进去 videoFeedPropsModel
        if (videoFeedPropsModel != null) {
            storyBlockFrameLayout.videoFeedPropsModel = videoFeedPropsModel
        }
        // 给 FrameLayout 动态设置一个id
        val random = Random()
        // Any int may come back, including a negative one. It serves as the container id for the
        // fragment transaction and, as a string, as the fragment tag.
        val id = random.nextInt()
        storyBlockFrameLayout.id = id
        // 创建 fragment
        val fragment =
            StoryBlockFragment.newInstance(storyBlockFrameLayout.videoFeedPropsModel, true)
        storyBlockFrameLayout.storyBlockFragment = fragment
        // 添加监听
        addStoryBlockListener(fragment)
        // If the layout is already attached, the fragment is added right away only when the layout
        // also has a parent. Otherwise the add waits for the attach callback below.
        if (storyBlockFrameLayout.isAttachedToWindow) {
            if (!fragment.isAdded() && storyBlockFrameLayout.parent != null) {
                activity.supportFragmentManager.beginTransaction()
                    .add(id, fragment, id.toString())
                    .commit()
            }
        } else {
            storyBlockFrameLayout.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    FWLogUtils.log {
                        "FWStoryBlockManager createFragment doOnAttach"
                    }
                    // The attach callback can fire on every reattach, and the isAdded check stops
                    // a second add. commit schedules the transaction rather than running it at
                    // once.
                    if (!fragment.isAdded() && storyBlockFrameLayout.parent != null) {
                        activity.supportFragmentManager.beginTransaction()
                            .add(id, fragment, id.toString())
                            .commit()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
        // The handler is registered last, after the fragment is stored on the layout, so it sees a
        // layout that already holds the fragment.
        methodChannel.setMethodCallHandler(
            FWStoryBlockHandler(
                activity,
                storyBlockFrameLayout
            )
        )
    }

    /**
     * Wires the fragment's callbacks to channel events. View creation sends the feed id, load
     * states and errors become load events, and visibility changes pass through as a boolean.
     */
    private fun addStoryBlockListener(fragment: StoryBlockFragment) {
        fragment.setOnCreateViewCallback(object :
            StoryBlockFragment.OnCreateViewCallback {
            override fun onCreateView() {
                FWEventUtils.sendStoryBlockGetFeedIdEvent(
                    methodChannel,
                    fragment.getFeedId()
                )
            }
        })
        // Loading is only logged. FeedLoaded and EndOfFeed both send the load-finished event,
        // EmptyFeed sends the empty event, and any other state sends nothing.
        fragment.setFeedLoadStateListener { feedLoadState: FeedLoadState ->
            if (feedLoadState == FeedLoadState.Loading) {
                FWLogUtils.log { "StoryBlock FeedViewState.Loading" }
            } else if (feedLoadState == FeedLoadState.FeedLoaded) {
                FWEventUtils.sendStoryBlockLoadFinishedEvent(methodChannel)
            } else if (feedLoadState == FeedLoadState.EmptyFeed) {
                FWEventUtils.sendStoryBlockEmptyEvent(methodChannel)
            } else if (feedLoadState == FeedLoadState.EndOfFeed) {
                FWEventUtils.sendStoryBlockLoadFinishedEvent(methodChannel)
            }
        }
        fragment.setFeedVisibilityListener { show: Boolean ->
            FWEventUtils.sendStoryBlockPdpVisibilityChangeEvent(
                methodChannel,
                show
            )
        }
        fragment.setErrorListener { error: FwError ->
            if (error is StoryBlockError.LoadingFailed) {
                FWEventUtils.sendStoryBlockLoadFailedEvent(
                    methodChannel,
                    error.message,
                    error.message
                )
            } else {
                FWEventUtils.sendStoryBlockLoadFailedEvent(
                    methodChannel,
                    null,
                    null
                )
            }
        }
    }
}
