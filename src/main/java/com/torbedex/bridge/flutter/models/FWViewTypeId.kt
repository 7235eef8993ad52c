/*
 * Flutter platform view type id strings for the video feed, story block and loading views.
 */
package com.torbedex.bridge.flutter.models

enum class FWViewTypeId(val rawValue: String) {
    FireworkVideoFeed("fw.fondor.view/video_feed"),
    FireworkStoryBlock("fw.fondor.view/story_block"),
    FireworkLoading("fw.fondor.view/loading")
}
