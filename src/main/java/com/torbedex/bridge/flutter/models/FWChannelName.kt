/*
 * Method channel names for each bridge module. The two per-view names carry a (viewId)
 * placeholder, which callers replace with the platform view id.
 */
package com.torbedex.bridge.flutter.models

enum class FWChannelName(val rawValue: String) {
    TorbeDexModule("fw.fondor.channel/firework_sdk_module"),
    FireworkVideoFeed("fw.fondor.channel/video_feed_(viewId)"),
    FireworkShoppingModule("fw.fondor.channel/shopping_module"),
    FireworkLiveStreamModule("fw.fondor.channel/live_stream_module"),
    FireworkNavigatorModule("fw.fondor.channel/fw_navigator_module"),
    FireworkStoryBlock("fw.fondor.channel/story_block_(viewId)")
}
