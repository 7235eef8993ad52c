/*
 * Maps the vertical item layout onto the views that BaseVideoFeedViewHolder works with. The
 * constructor forwards every argument to the base class and binds the generated view binding once
 * to the inflated view. Each overridden property then reads its view from that binding on every
 * access. The base class can therefore drive the thumbnail, titles, badges, cover, play button and
 * player without knowing which layout is in use.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.uikit.FireworkImageView
import com.zendevia.videofeed.databinding.FwVideoFeedListItemVerticalBinding
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

internal class VerticalVideoFeedViewHolder(
    view: View,
    imageLoader: ImageLoader,
    autoplayPlayerManager: AutoplayPlayerManager,
    viewOptions: ViewOptions,
    parentScopeId: String,
    onClicked: (VideoFeedItem, Int) -> Unit,
    onAccessibilityFocused: (View, Int) -> Unit
) : BaseVideoFeedViewHolder(
    view,
    imageLoader,
    autoplayPlayerManager,
    viewOptions,
    parentScopeId,
    onClicked,
    onAccessibilityFocused
) {
    private val binding: FwVideoFeedListItemVerticalBinding =
        FwVideoFeedListItemVerticalBinding.bind(view)
    override val thumbnail: FireworkImageView
        get() = binding.thumbnail
    /**
     * The stacked and plain titles come from two included layouts that each expose a view named
     * title.
     */
    override val stackedTitle: TextView
        get() = binding.includeStackedTitle.title
    override val title: TextView
        get() = binding.includeTitle.title
    override val adBadge: AdBadgeView
        get() = binding.adBadge
    override val liveBadge: LiveBadgeView
        get() = binding.liveBadge
    override val pipCover: View
        get() = binding.pipCover
    override val playButton: ImageView
        get() = binding.playButton
    override val playerView: LightVideoPlayerView
        get() = binding.playerView

    override val root: ConstraintLayout
        get() = binding.root
}
