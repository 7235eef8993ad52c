package com.torbedex.bridge.flutter.utils

import android.os.Handler
import android.os.Looper
import com.torbedex.bridge.utils.FWModelUtils
import com.zendevia.analyticsevents.player.PlayerLifecycleAnalyticsEvent
import com.zendevia.bus.FwAnalyticCallable
import io.flutter.plugin.common.MethodChannel

/**
 * A subscriber on the SDK's analytics bus that sends the players' lifecycle events to the Dart side
 * as videoPlayback events: the event's name is the SDK event's without its "On" ("impression",
 * "started", "paused", "firstQuartile", "ended", ...), the info is the video's details with the
 * progress. Events without a video are not sent. Sent on the main thread, as channels require.
 */
class FWVideoPlaybackEventForwarder(private val channel: MethodChannel) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @FwAnalyticCallable
    fun onPlayerEvent(event: PlayerLifecycleAnalyticsEvent) {
        val videoInfo = event.videoInfo ?: return
        val name = event::class.java.simpleName.removePrefix("On").replaceFirstChar { it.lowercaseChar() }
        val details = FWModelUtils.playbackDetails(videoInfo).copy(progress = event.progress)
        mainHandler.post { FWEventUtils.sendVideoPlaybackEvent(channel, name, details) }
    }
}
