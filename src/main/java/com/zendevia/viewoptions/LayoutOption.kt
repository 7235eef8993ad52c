/*
 * Describes optional feed layout settings (columns, orientation, colours, spacing, corners, play
 * icon, title position) assembled through a chained Builder whose build() copies every field into
 * a read-only LayoutOption. The companion holds default values separately, and one of them, the
 * play icon width, is computed lazily from a Context fetched from the global DI scope, so it can
 * only be read once that scope can supply a Context.
 */
package com.zendevia.viewoptions

import android.content.Context
import com.zendevia.common.dpToPx
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey

/**
 * All properties are read-only and nullable; instances come only from Builder through the private
 * constructor.
 */
class LayoutOption private constructor(
    val columnCount: Int? = null,
    val feedLayout: FeedLayout? = null,
    val backgroundColor: Int? = null,
    val itemSpacing: Int? = null,
    val roundedCorner: Boolean? = null,
    val roundedCornerRadius: Int? = null,
    val showPlayIcon: Boolean? = null,
    val playIconWidth: Int? = null,
    val feedTitlePosition: FeedTitlePosition? = null,
) {
    class Builder {
        private var columnCount: Int? = null
        private var feedLayout: FeedLayout? = null
        private var backgroundColor: Int? = null
        private var itemSpacing: Int? = null
        private var roundedCorner: Boolean? = null
        private var roundedCornerRadius: Int? = null
        private var showPlayIcon: Boolean? = null
        private var playIconWidth: Int? = null
        private var feedTitlePosition: FeedTitlePosition? = null

        fun columnCount(columnCount: Int?) = apply { this.columnCount = columnCount }

        fun feedLayout(feedLayout: FeedLayout?) = apply { this.feedLayout = feedLayout }

        fun backgroundColor(backgroundColor: Int?) = apply { this.backgroundColor = backgroundColor }

        fun itemSpacing(itemSpacing: Int?) = apply { this.itemSpacing = itemSpacing }

        fun roundedCorner(roundedCorner: Boolean?) = apply { this.roundedCorner = roundedCorner }

        fun roundedCornerRadius(roundedCornerRadius: Int?) = apply { this.roundedCornerRadius = roundedCornerRadius }

        fun showPlayIcon(showPlayIcon: Boolean?) = apply { this.showPlayIcon = showPlayIcon }

        fun playIconWidth(playIconWidth: Int?) = apply { this.playIconWidth = playIconWidth }

        fun feedTitlePosition(feedTitlePosition: FeedTitlePosition?) =
            apply {
                this.feedTitlePosition = feedTitlePosition
            }

        /**
         * Arguments are positional; with several Int? and Boolean? parameters, a reordering would
         * still compile and swap values such as itemSpacing and roundedCornerRadius.
         */
        fun build(): LayoutOption =
            LayoutOption(
                columnCount,
                feedLayout,
                backgroundColor,
                itemSpacing,
                roundedCorner,
                roundedCornerRadius,
                showPlayIcon,
                playIconWidth,
                feedTitlePosition,
            )
    }

    /**
     * build() applies none of these defaults, so a field left unset on the builder stays null in
     * the LayoutOption.
     */
    companion object {
        const val DEFAULT_COLUMN_COUNT = 2
        val DEFAULT_FEED_LAYOUT = FeedLayout.HORIZONTAL
        const val DEFAULT_SHOW_ROUNDED_CORNER = false
        const val DEFAULT_ROUNDED_CORNER_RADIUS_VALUE = 5
        const val DEFAULT_SHOW_PLAY_ICON = true

        // 24dp converted to pixels using the Context provided by the global DI scope
        val DEFAULT_PLAY_ICON_WIDTH_IN_DP: Int by lazy {
            // Runs on first read only; if the scope yields no Context, error() throws
            // IllegalStateException, and because a lazy value is not cached when its initializer
            // throws, the next read tries again.
            val context = GlobalDiScope.provide(createKey("", Context::class.java), ParametersHolder())
                ?: error("No value found for type ${Context::class.java}")
            (24f).dpToPx(context as Context)
        }

        val DEFAULT_FEED_TITLE_POSITION = FeedTitlePosition.NESTED
    }
}
