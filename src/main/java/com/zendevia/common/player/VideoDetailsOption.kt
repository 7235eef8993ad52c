package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

/** The video details ("more") button: its icon, or the built-in one when null. */
class VideoDetailsOption private constructor(
    val buttonIcon: WidgetImage?,
) {
    class Builder {
        private var buttonIcon: WidgetImage? = null

        fun buttonIcon(buttonIcon: WidgetImage?) = apply { this.buttonIcon = buttonIcon }

        fun build() = VideoDetailsOption(buttonIcon)
    }
}
