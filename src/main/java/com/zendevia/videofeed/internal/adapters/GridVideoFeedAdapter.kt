/*
 * Creates and binds grid rows of the video feed. onCreateViewHolder inflates the grid item layout
 * and hands it, with the shared loader, player manager, options, scope id and base-adapter
 * callbacks, to a GridVideoFeedViewHolder. onBindViewHolder then passes each position's item to
 * that holder's bind.
 */
package com.zendevia.videofeed.internal.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zendevia.imageloading.ImageLoader
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

internal class GridVideoFeedAdapter(
    private val context: Context,
    private val parentScopeId: String,
    private val imageLoader: ImageLoader,
    private val viewOptions: ViewOptions,
    private val autoplayPlayerManager: AutoplayPlayerManager,
) : BaseVideoFeedAdapter() {

    override fun onBindViewHolder(holder: BaseVideoFeedViewHolder, position: Int) {
        // Any other holder type would throw ClassCastException here.
        holder as GridVideoFeedViewHolder
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseVideoFeedViewHolder {
        // Not attached here; the RecyclerView adds the row itself.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.fw_video_feed__list_item_grid, parent, false)

        return GridVideoFeedViewHolder(
            layout,
            imageLoader,
            autoplayPlayerManager,
            viewOptions,
            parentScopeId,
            onClicked,
            onAccessibilityFocused
        )
    }
}
