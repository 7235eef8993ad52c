package com.torbedex.bridge.models.enums

/** Event names sent on a story block view's channel. */
enum class FWStoryBlockEventName(val value: String) {
    StoryBlockLoadFinished("storyBlockLoadFinished"),
    StoryBlockEmpty("storyBlockEmpty"),
    StoryBlockGetFeedId("storyBlockGetFeedId"),
    StoryBlockPdpVisibilityChange("storyBlockPdpVisibilityChange");
}
