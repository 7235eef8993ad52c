package com.zendevia.player.pager

import com.zendevia.common.feed.FeedElement

/**
 * An object that holds info about type and content of data for ViewPager
 */
data class PagerItem(
    val id: Long,
    val type: ItemType,
    val feedElement: FeedElement,
) {
    /**
     * The kind of content a pager page shows, alongside its FeedElement.
     */
    enum class ItemType {
        VIDEO,
        BETWEEN_AD,
        LIVE,
        TRAILER,
        REPLAY,
        COMPLETED,
    }
}
