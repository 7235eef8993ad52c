/*
 * Holds countdown settings built through Builder. Any value never set falls back to hidden and the
 * dark theme.
 */
package com.zendevia.common.player

import com.zendevia.common.Theme

class LivestreamCountDownOption private constructor(
    val isHidden: Boolean,
    val theme: Theme
) {
    class Builder {
        /**
         * These are nullable so build() can tell a value that was never set from an explicit
         * false, and apply the default only in the first case.
         */
        private var isHidden: Boolean? = null
        private var theme: Theme? = null

        fun isHidden(isHidden: Boolean) = this.apply { this.isHidden = isHidden }

        fun theme(theme: Theme) = this.apply { this.theme = theme }

        fun build() = LivestreamCountDownOption(
            isHidden = isHidden ?: DEFAULT_IS_HIDDEN,
            theme = theme ?: DEFAULT_THEME
        )

        companion object {
            private const val DEFAULT_IS_HIDDEN = true
            private val DEFAULT_THEME = Theme.DARK
        }
    }
}
