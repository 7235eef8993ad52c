package com.torbedex.bridge.models.enums

/** Event names sent to the Dart side on the SDK module channel. */
enum class FWEventName(val value: String) {
    VideoPlayback("videoPlayback"),
    CustomCTAClick("customCTAClick"),
    SDKInit("sdkInit"),
    VideoFeedClick("videoFeedClick"),
    LiveStream("liveStream"),
    LiveStreamChat("liveStreamChat");
}
