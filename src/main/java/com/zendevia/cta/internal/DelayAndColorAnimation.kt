/*
 * The CTA content state during the fade and color animation, carrying the current alpha and color.
 */
package com.zendevia.cta.internal

internal data class DelayAndColorAnimation(private val text: String, val alpha: Float, val color: Int) : CtaContent {
    override fun getText(): String {
        return text
    }

    override fun toViewState() = CtaStateMapper.mapToViewState(this)
}
