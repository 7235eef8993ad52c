/*
 * Fills a recycled feed cell from one item and the feed's view options on every bind call. Each
 * step sets a view's state outright, image, outline, text, visibility and badge, so nothing from
 * the item a holder showed before survives. View options, the scope id and both callbacks are
 * fixed when the holder is made, so they hold for every item it binds. Each bind installs a fresh
 * click listener and accessibility delegate that capture that call's item and position.
 */
package com.zendevia.videofeed.internal.adapters

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.isAd
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.uikit.FireworkImageView
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions

/**
 * A feed cell, whatever its layout: the thumbnail, the title over it or under it (the layout
 * option's title position) as the title option says, the ad badge for ads, the live badge for a
 * live stream (live, or replay), the play icon as the layout option says. A click reports the
 * item and its position; so does the cell getting accessibility focus. Subclasses map the views
 * onto their layout's binding.
 */
internal abstract class BaseVideoFeedViewHolder(
    view: View,
    private val imageLoader: ImageLoader,
    private val autoplayPlayerManager: AutoplayPlayerManager,
    private val viewOptions: ViewOptions,
    private val parentScopeId: String,
    private val onClicked: (VideoFeedItem, Int) -> Unit,
    private val onAccessibilityFocused: (View, Int) -> Unit,
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    /**
     * Subclasses map these to their binding's views. bind reads or sets all nine on every call, so
     * each must come from this holder's own view tree.
     */
    abstract val thumbnail: FireworkImageView
    abstract val stackedTitle: TextView
    abstract val title: TextView
    abstract val adBadge: AdBadgeView
    abstract val liveBadge: LiveBadgeView
    abstract val pipCover: View
    abstract val playButton: ImageView
    abstract val playerView: LightVideoPlayerView
    abstract val root: ConstraintLayout

    fun bind(item: VideoFeedItem, position: Int) {
        val element = item.feedElement
        val layoutOption = viewOptions.layoutOption
        val titleOption = viewOptions.titleOption

        // The old image is cleared first because a reused holder would otherwise keep the previous
        // poster. An empty posterUrl loads nothing, so the thumbnail stays blank.
        thumbnail.setImageDrawable(null)
        if (element.posterUrl.isNotEmpty()) imageLoader.load(element.posterUrl, thumbnail)
        // The radius option is in dp and is scaled by screen density: 8 at density 2.5 gives a 20
        // px radius. Turning rounding off gives 0.
        val cornerRadius = if (layoutOption.roundedCorner ?: LayoutOption.DEFAULT_SHOW_ROUNDED_CORNER) {
            (layoutOption.roundedCornerRadius ?: LayoutOption.DEFAULT_ROUNDED_CORNER_RADIUS_VALUE) *
                root.resources.displayMetrics.density
        } else {
            0f
        }
        // A new outline provider is set each bind to capture this radius. It draws the rounded
        // rectangle over the view's size at outline time, and clipping runs only for a positive
        // radius.
        thumbnail.clipToOutline = cornerRadius > 0f
        thumbnail.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }

        // Exactly one title view is eligible: stackedTitle when the position is STACKED, otherwise
        // title. showTitle false hides both, though each still gets the caption and styling.
        val stacked = (layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION) == FeedTitlePosition.STACKED
        val showTitle = titleOption.showFeedTitle ?: TitleOption.DEFAULT_SHOW_FEED_TITLE
        listOf(title to !stacked, stackedTitle to stacked).forEach { (view, shownHere) ->
            view.text = element.caption
            view.isVisible = showTitle && shownHere
            view.setTextColor(titleOption.feedTitleTextColor ?: TitleOption.DEFAULT_FEED_TEXT_COLOR)
            view.maxLines = titleOption.feedTitleTextNumberOfLines ?: TitleOption.DEFAULT_FEED_TEXT_NUMBER_OF_LINES
            // A background color is set only when the option has one; otherwise the view keeps
            // whatever background it already has.
            titleOption.feedTitleBackgroundColor?.let { view.setBackgroundColor(it) }
        }

        // Ads start the badge with the scope id; every other item destroys it, so a reused holder
        // drops an earlier ad's badge.
        if (element.isAd) adBadge.init(parentScopeId) else adBadge.destroy()
        // An element that is not Streamable yields a null status and so no badge. ACTIVE and
        // PAUSED both show Live.
        liveBadge.setBadgeType(
            when ((element as? Streamable)?.status) {
                LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> LiveBadgeView.BadgeType.Live
                LivestreamStatus.REPLAY -> LiveBadgeView.BadgeType.Replay
                else -> LiveBadgeView.BadgeType.None
            }
        )
        playButton.isVisible = layoutOption.showPlayIcon ?: LayoutOption.DEFAULT_SHOW_PLAY_ICON
        if (playButton.isVisible) {
            // The option width is in dp and is scaled by density, then truncated by toInt: 24 at
            // density 3 gives 72 px.
            val width = layoutOption.playIconWidth?.let { (it * root.resources.displayMetrics.density).toInt() }
                ?: LayoutOption.DEFAULT_PLAY_ICON_WIDTH_IN_DP
            // The icon is kept square by giving height the same value as width. When the icon is
            // hidden its size is left untouched.
            playButton.layoutParams = playButton.layoutParams.apply { this.width = width; height = width }
        }
        // No cell plays by itself (see AutoplayPlayerManager) and a feed cell is never in PiP.
        playerView.isVisible = false
        pipCover.isVisible = false

        // The callback gets the position passed to this bind, not a position looked up at click
        // time.
        root.setOnClickListener { onClicked(item, position) }
        root.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                // super runs first so the event is still sent normally. Only the
                // accessibility-focus event type is then reported, with the host view and bound
                // position.
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) onAccessibilityFocused(host, position)
            }
        }
    }
}
