package com.torbedex.bridge.models.enums

/** Event names sent on a video feed view's channel. */
enum class FWFeedViewEventName(val value: String) {
    VideoFeedLoadFinished("videoFeedLoadFinished"),
    VideoFeedEmpty("videoFeedEmpty"),
    VideoFeedGetFeedId("videoFeedGetFeedId");
}
