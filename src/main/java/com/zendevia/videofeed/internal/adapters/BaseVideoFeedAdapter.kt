package com.zendevia.videofeed.internal.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter

/**
 * The feed's cells in one layout: subclasses make the holders; a cell's click and accessibility
 * focus go to [onClicked] and [onAccessibilityFocused] (nothing until the feed sets them).
 */
internal abstract class BaseVideoFeedAdapter :
    ListAdapter<VideoFeedItem, BaseVideoFeedViewHolder>(VideoFeedDiffCallback()) {

    var onClicked: (VideoFeedItem, Int) -> Unit = EmptyItemCallback
    var onAccessibilityFocused: (View, Int) -> Unit = EmptyViewCallback

    abstract fun onCreateViewHolder(parent: ViewGroup): BaseVideoFeedViewHolder

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVideoFeedViewHolder =
        onCreateViewHolder(parent)
}
