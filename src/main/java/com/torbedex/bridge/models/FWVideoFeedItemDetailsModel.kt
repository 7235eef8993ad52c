package com.torbedex.bridge.models

/** A clicked feed item as the Dart side receives it (see FWEventUtils.sendVideoFeedClickEvent). */
data class FWVideoFeedItemDetailsModel(
    val feedId: String?,
    val index: Int?,
    val id: String?,
    val duration: Int?,
    val source: String?,
    val title: String?,
    val channel: String?,
    val playlist: String?,
    val playlistGroup: String?,
    val videoType: String?,
    val liveStreamStatus: String?,
    val dynamicContentParameters: Map<String, List<String>>?,
)
