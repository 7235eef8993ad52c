/*
 * Holds an optional close-button icon. Instances come only from Builder, and an unset icon stays
 * null.
 */
package com.zendevia.common.player

import com.zendevia.common.widget.WidgetImage

class CloseButtonOption private constructor(
    val icon: WidgetImage?
) {

    class Builder {
        private var icon: WidgetImage? = null

        fun icon(icon: WidgetImage?) = apply { this.icon = icon }

        fun build() = CloseButtonOption(icon)
    }
}
