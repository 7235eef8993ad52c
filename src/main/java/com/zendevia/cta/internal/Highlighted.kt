/*
 * The CTA content state shown fully opaque at its final end color.
 */
package com.zendevia.cta.internal

internal data class Highlighted(private val text: String, val endColor: Int) : CtaContent {
    override fun getText(): String {
        return text
    }

    override fun toViewState() = CtaStateMapper.mapToViewState(this)
}
