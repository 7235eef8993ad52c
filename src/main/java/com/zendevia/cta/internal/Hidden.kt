/*
 * The CTA content state that keeps its text and end color but renders invisible.
 */
package com.zendevia.cta.internal

internal data class Hidden(private val text: String, val endColor: Int) : CtaContent {
    override fun getText(): String {
        return text
    }

    override fun toViewState() = CtaStateMapper.mapToViewState(this)
}
