/*
 * SDK module channel method names. A handler compares call.method with each rawValue, so each
 * string must match the Dart caller exactly.
 */
package com.torbedex.bridge.flutter.models

enum class FWSdkModuleCallMethod(val rawValue: String) {
    Init("init"),
    MarkInitCalled("markInitCalled"),
    OpenVideoPlayer("openVideoPlayer"),
    SetShareBaseURL("setShareBaseURL"),
    SetAdBadgeConfiguration("setAdBadgeConfiguration"),
    SetCustomCTAClickEnabled("setCustomCTAClickEnabled"),
    SetVideoPlaybackEventEnabled("setVideoPlaybackEventEnabled"),
    ChangeAppLanguage("changeAppLanguage"),
    TrackPurchase("trackPurchase"),
    SetDataTrackingLevel("setDataTrackingLevel")
}
