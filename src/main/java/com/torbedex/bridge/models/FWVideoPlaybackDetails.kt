package com.torbedex.bridge.models

/**
 * Video playback metadata.
 *
 * All fields are nullable; consumers should always handle missing values
 * gracefully.
 */
data class FWVideoPlaybackDetails(
    val badge: String? = null,
    val caption: String? = null,
    private val channelId: String? = null,
    val duration: Double? = null,
    private val feedType: Double? = null,
    val hasCta: Boolean? = null,
    private val hashtags: List<String>? = null,
    val id: String? = null,
    private val isAd: String? = null,
    val playerHeight: Int? = null,
    val playerWidth: Int? = null,
    private val playlistId: String? = null,
    val progress: Double? = null,
    val actionUrl: String? = null,
    private val label: String? = null,
    val feedId: String? = null,
    val videoType: String? = null,
    val liveStreamStatus: String? = null,
)
