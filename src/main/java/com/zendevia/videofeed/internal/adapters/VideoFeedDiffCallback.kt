/*
 * Tells DiffUtil how video feed items compare: identity by feed element id, and contents by
 * equality. When contents change, it returns a payload flagging which parts changed.
 */
package com.zendevia.videofeed.internal.adapters

import androidx.recyclerview.widget.DiffUtil
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream

internal class VideoFeedDiffCallback : DiffUtil.ItemCallback<VideoFeedItem>() {
    override fun areContentsTheSame(
        oldItem: VideoFeedItem,
        newItem: VideoFeedItem
    ): Boolean = oldItem == newItem

    override fun areItemsTheSame(
        oldItem: VideoFeedItem,
        newItem: VideoFeedItem
    ): Boolean = oldItem.feedElement.id == newItem.feedElement.id

    override fun getChangePayload(
        oldItem: VideoFeedItem,
        newItem: VideoFeedItem
    ): Any? {
        val old = oldItem.feedElement
        val new = newItem.feedElement

        // Flags selection, highlight, livestream status and showroom status changes. A status flag
        // is false unless both elements are of that type, so an old Livestream paired with a new
        // element of another type gives false.
        return ItemChangePayload(
            oldItem.isSelected != newItem.isSelected,
            oldItem.isHighlighted != newItem.isHighlighted,
            old is Livestream && new is Livestream && old.status != new.status,
            old is ShowroomLivestream && new is ShowroomLivestream && old.status != new.status
        )
    }
}
