/*
 * Bundles one video's caption, sizing, flags, hashtags and feed placement into an immutable,
 * Java-serializable value.
 */
package com.zendevia.analyticsevents

import java.io.Serializable

data class VideoInfo(
    val id: String,
    val caption: String,
    val duration: Double,
    val badge: String?,
    val playerHeight: Int?,
    val playerWidth: Int?,
    val hasCta: Boolean,
    val isAd: Boolean,
    val hashtags: List<String>,
    val feedType: String,
    val channelId: String?,
    val playlistId: String?,
    val feedId: String,
    val videoType: VideoType,
) : Serializable {

    companion object {
        /**
         * Fixed version stamp that Java serialization checks when reading a stored VideoInfo back.
         */
        private const val serialVersionUID: Long = 1L
    }
}
