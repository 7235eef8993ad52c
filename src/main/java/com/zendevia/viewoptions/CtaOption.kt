/*
 * Carries optional call-to-action settings (delay, mode, highlight delay, style) built through a
 * chained Builder, where each setter returns the builder itself; every field may stay null, and
 * the companion holds the default mode and delay unit separately.
 */
package com.zendevia.viewoptions

import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.common.cta.CtaStyle

class CtaOption private constructor(
    val ctaDelay: CtaDelay? = null,
    val ctaMode: CtaMode? = null,
    val ctaHighlightDelay: CtaDelay? = null,
    val ctaStyle: CtaStyle? = null,
) {
    enum class CtaMode {
        FULL_WIDTH,
        COMPACT,
        SIZE_TO_FIT,
    }

    class Builder {
        private var ctaDelay: CtaDelay? = null
        private var ctaMode: CtaMode? = null
        private var ctaHighlightDelay: CtaDelay? = null
        private var ctaStyle: CtaStyle? = null

        fun ctaDelay(ctaDelay: CtaDelay?) = apply { this.ctaDelay = ctaDelay }
        fun ctaMode(ctaMode: CtaMode?) = apply { this.ctaMode = ctaMode }
        fun ctaHighlightDelay(ctaHighlightDelay: CtaDelay?) =
            apply {
                this.ctaHighlightDelay = ctaHighlightDelay
            }

        fun ctaStyle(ctaStyle: CtaStyle?) =
            apply {
                this.ctaStyle = ctaStyle
            }

        /**
         * Arguments are positional in constructor order, so reordering the constructor parameters
         * would compile and silently swap the two CtaDelay values.
         */
        fun build(): CtaOption =
            CtaOption(
                ctaDelay,
                ctaMode,
                ctaHighlightDelay,
                ctaStyle,
            )
    }

    /**
     * build() does not read these defaults; unset builder fields remain null in the result.
     */
    companion object {
        val DEFAULT_CTA_MODE = CtaMode.FULL_WIDTH
        val DEFAULT_CTA_DELAY_UNIT_TYPE = CtaDelayUnit.SECONDS
    }
}
