package com.zendevia.videofeed

/**
 * What a video feed shows: a source type ("discover", "channel", "playlist" ...) and the id that
 * picks its content there (null for discover), with any extra request parameters.
 */
data class FeedSource(
    val type: String,
    val id: String? = null,
    val channelId: String? = null,
    val playlistId: String? = null,
    val parameters: Map<String, String> = emptyMap(),
)
