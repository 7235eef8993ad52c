package com.torbedex.bridge.models

/** How a video feed looks: its background, the titles under the items and the grid's columns. */
data class FWVideoFeedConfigModel(
    val backgroundColor: String? = null,
    val titleColor: String? = null,
    val showTitle: Boolean? = null,
    val gridColumnCount: Int? = null,
)
