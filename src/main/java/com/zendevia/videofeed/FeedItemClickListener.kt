package com.zendevia.videofeed

import com.zendevia.analyticsevents.VideoInfo

/** Told which item of a video feed was clicked. */
fun interface FeedItemClickListener {
    fun onItemClicked(feedItem: FeedItem)

    data class FeedItem(
        val indexInTheList: Int,
        val id: String,
        val duration: Double,
        val title: String,
        val videoInfo: VideoInfo,
    )
}
