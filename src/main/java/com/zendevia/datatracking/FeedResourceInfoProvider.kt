/*
 * Derives analytics labels from an optional feed resource once, at construction. It yields a feed
 * type string, plus channel and playlist ids where that kind of resource has them.
 */
package com.zendevia.datatracking

import com.zendevia.common.feed.FeedResource

class FeedResourceInfoProvider(feedResource: FeedResource?) {
    /**
     * This when has no else branch, so it must cover every resource kind, and a new kind won't
     * compile until it gets a label.
     */
    val feedType: String = when (feedResource) {
        FeedResource.Discovery -> "discover"
        is FeedResource.Channel -> "channel"
        is FeedResource.ChannelHashtag -> "channel_hashtag"
        is FeedResource.DynamicContent -> "dynamic_content"
        is FeedResource.Playlist -> "playlist"
        is FeedResource.Sku -> "sku"
        is FeedResource.ShareUrl -> "share_url"
        is FeedResource.SingleContent -> "single_content"
        is FeedResource.VideoADs -> "video_ads"
        // A missing resource yields an empty feed type rather than null.
        null -> ""
    }

    val channelId: String? = when (feedResource) {
        is FeedResource.Channel -> feedResource.channelId
        is FeedResource.ChannelHashtag -> feedResource.channelId
        is FeedResource.DynamicContent -> feedResource.channelId
        is FeedResource.Playlist -> feedResource.channelId
        is FeedResource.Sku -> feedResource.channelId
        is FeedResource.VideoADs -> feedResource.channelId
        is FeedResource.SingleContent, is FeedResource.Discovery, is FeedResource.ShareUrl, null -> null
    }

    /**
     * Only playlists carry a playlist id; every other kind, and null, gives null.
     */
    val playlistId: String? = when (feedResource) {
        is FeedResource.Playlist -> feedResource.playlistId
        else -> null
    }
}
