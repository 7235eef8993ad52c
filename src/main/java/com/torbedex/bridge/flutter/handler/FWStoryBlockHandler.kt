/*
 * Answers one story block view's calls: each call reads the layout's current fragment, runs the
 * matching action on it or updates the layout's props, and then replies exactly once. When the
 * layout has no fragment, the fragment actions do nothing but still report success, while a
 * configuration update still reaches the props.
 */
package com.torbedex.bridge.flutter.handler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.torbedex.bridge.components.storyblock.StoryBlockFrameLayout
import com.torbedex.bridge.flutter.models.FWStoryBlockCallMethod
import com.torbedex.bridge.models.FWVideoPlayerConfigModelDeserializer
import com.torbedex.bridge.utils.FWCommonUtil
import org.json.JSONObject

/**
 * Serves one story block view's method channel by handing the calls to its fragment. The IVS
 * player calls belong to the live stream part and, like unknown calls, get notImplemented.
 */
internal class FWStoryBlockHandler(
    private val activity: FragmentActivity,
    private val storyBlockFrameLayout: StoryBlockFrameLayout,
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val fragment = storyBlockFrameLayout.storyBlockFragment
        when (call.method) {
            FWStoryBlockCallMethod.OpenFullscreen.rawValue -> fragment?.openFullscreen()
            FWStoryBlockCallMethod.Play.rawValue -> fragment?.play()
            FWStoryBlockCallMethod.Pause.rawValue -> fragment?.pause()
            FWStoryBlockCallMethod.OnViewportEntered.rawValue -> fragment?.onViewportEntered()
            FWStoryBlockCallMethod.OnViewportLeft.rawValue -> fragment?.onViewportLeft()
            FWStoryBlockCallMethod.SetMarginRight.rawValue -> {
                // Fresh match-parent params replace the view's old ones, so margins set earlier
                // are dropped, not added to.
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // The argument must be a Double in dp; any other type makes the cast throw. For
                // example 16.0 at density 2.0 gives a 32 px right margin, with the other three
                // margins 0.
                params.setMargins(0, 0, FWCommonUtil.dpToPx((call.arguments as Double).toFloat(), activity), 0)
                fragment?.view?.layoutParams = params
            }
            FWStoryBlockCallMethod.SetStoryBlockConfiguration.rawValue -> {
                val configuration = FWVideoPlayerConfigModelDeserializer.fromJson((call.arguments as? Map<*, *>)?.let { JSONObject(it) })
                // copy keeps every other prop and swaps only the player configuration.
                storyBlockFrameLayout.videoFeedPropsModel =
                    storyBlockFrameLayout.videoFeedPropsModel.copy(videoPlayerConfiguration = configuration)
            }
            else -> {
                result.notImplemented()
                // Returning here keeps success below from also answering, since a call gets a
                // single reply.
                return
            }
        }
        result.success(null)
    }
}
