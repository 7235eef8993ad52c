/*
 * Holds an optional icon for the Pip button. Instances come only from Builder, and an unset icon
 * stays null.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

class PipButtonOption private constructor(
    val icon: WidgetImage?
) {
    class Builder {
        private var icon: WidgetImage? = null

        fun icon(icon: WidgetImage?) = apply { this.icon = icon }

        fun build() = PipButtonOption(icon)
    }
}
