/*
 * Defines a sealed, serializable set of feed sources. Each case holds only the ids, filters or
 * parameters needed to fetch that source, and Discovery is a single object that carries none.
 */
package com.zendevia.common.feed

import java.io.Serializable

/** Where a feed takes its content from. */
sealed class FeedResource : Serializable {
    object Discovery : FeedResource()

    data class Channel(val channelId: String) : FeedResource()

    data class ChannelHashtag(val channelId: String, val hashtagFilterExpression: String) : FeedResource()

    data class DynamicContent(val channelId: String, val parameters: Map<String, List<String>>) : FeedResource()

    data class Playlist(val channelId: String, val playlistId: String) : FeedResource()

    data class Sku(val channelId: String, val productIds: List<String>) : FeedResource()

    data class ShareUrl(val url: String) : FeedResource()

    data class SingleContent(val contentId: String) : FeedResource()

    data class VideoADs(val channelId: String) : FeedResource()

    /**
     * The constant pins FeedResource's serialized version id at 1, so Java serialization does not
     * compute one from the class shape.
     */
    private companion object {
        const val serialVersionUID = 1L
    }
}
