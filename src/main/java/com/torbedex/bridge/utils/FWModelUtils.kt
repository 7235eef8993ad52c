package com.torbedex.bridge.utils

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType

/** Turns the SDK's video info into the strings the Dart side's events carry. */
object FWModelUtils {
    /** The video type: "video", "ad" or "liveStream". */
    fun videoInfoDetails(videoInfo: VideoInfo?): String? = when (videoInfo?.videoType) {
        null -> null
        VideoType.ShortVideo -> "video"
        VideoType.Ad -> "ad"
        is VideoType.Livestream -> "liveStream"
    }

    /** A livestream's status ("idle", "live", "completed", "replay"); null for other videos. */
    fun videoInfoExtras(videoInfo: VideoInfo?): String? = when (videoInfo?.videoType) {
        VideoType.Livestream.Idle -> "idle"
        VideoType.Livestream.Live -> "live"
        VideoType.Livestream.Completed -> "completed"
        VideoType.Livestream.Replay -> "replay"
        else -> null
    }
}
