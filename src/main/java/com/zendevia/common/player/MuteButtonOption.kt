/*
 * Holds optional icons for the mute and unmute states. Instances come only from Builder, and
 * build() passes unset icons on as null.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

class MuteButtonOption private constructor(
    val muteIcon: WidgetImage?,
    val unmuteIcon: WidgetImage?
) {
    class Builder {
        private var muteIcon: WidgetImage? = null
        private var unmuteIcon: WidgetImage? = null

        /**
         * Passing null clears an icon that was set earlier.
         */
        fun muteIcon(muteIcon: WidgetImage?) = apply { this.muteIcon = muteIcon }

        fun unmuteIcon(unmuteIcon: WidgetImage?) = apply { this.unmuteIcon = unmuteIcon }

        fun build() = MuteButtonOption(
            muteIcon = muteIcon,
            unmuteIcon = unmuteIcon
        )
    }
}
