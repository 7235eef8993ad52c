package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource

/** A video feed view's creation params: what it shows (source and its ids) and how. */
data class FWVideoFeedPropsModel(
    val source: FWVideoFeedSource? = null,
    val channel: String? = null,
    val playlist: String? = null,
    val playlistGroup: String? = null,
    val hashtagFilterExpression: String? = null,
    val productIds: List<String>? = null,
    val contentId: String? = null,
    val shareUrl: String? = null,
    val mode: FWVideoFeedMode? = null,
    val videoFeedConfiguration: FWVideoFeedConfigModel? = null,
    val videoPlayerConfiguration: FWVideoPlayerConfigModel? = null,
    val dynamicContentParameters: Map<String, List<String>>? = null,
    val marginRight: Double? = null,
    val cornerRadius: Double? = null,
    val adConfiguration: FWAdConfigurationModel? = null,
)
