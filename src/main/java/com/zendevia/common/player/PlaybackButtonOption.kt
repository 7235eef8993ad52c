/*
 * Holds optional play and pause icons. Instances come only from Builder, whose build() leaves
 * unset icons null.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

class PlaybackButtonOption private constructor(
    val playIcon: WidgetImage?,
    val pauseIcon: WidgetImage?
) {

    class Builder {
        private var playIcon: WidgetImage? = null
        private var pauseIcon: WidgetImage? = null

        fun playIcon(playIcon: WidgetImage?) = apply { this.playIcon = playIcon }

        fun pauseIcon(pauseIcon: WidgetImage?) = apply { this.pauseIcon = pauseIcon }

        fun build() = PlaybackButtonOption(playIcon, pauseIcon)
    }
}
