/*
 * Holds four optional string details of a live stream event, all null by default.
 */
package com.torbedex.bridge.models

data class FWLiveStreamEventDetailsModel(
    val id: String? = null,
    val feedId: String? = null,
    val videoType: String? = null,
    val liveStreamStatus: String? = null,
)
