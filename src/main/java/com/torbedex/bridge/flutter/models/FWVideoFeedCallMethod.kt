/*
 * Method names that FWVideoFeedHandler matches; any other name gets notImplemented.
 */
package com.torbedex.bridge.flutter.models

enum class FWVideoFeedCallMethod(val rawValue: String) {
    SetVideoFeedConfiguration("setVideoFeedConfiguration"),
    SetVideoPlayerConfiguration("setVideoPlayerConfiguration"),
    Refresh("refresh"),
    SetMarginRight("setMarginRight")
}
