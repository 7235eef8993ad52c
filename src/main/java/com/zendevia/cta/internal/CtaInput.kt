package com.zendevia.cta.internal

/** What the CTA button shows: nothing yet (CtaIdle) or content; each maps to a view state. */
internal sealed interface CtaInput {
    fun toViewState(): CtaViewState
}

internal object CtaIdle : CtaInput {
    override fun toViewState() = CtaStateMapper.mapToViewState(this)
}

/** A state with the button's text: fading in (DelayAndColorAnimation), Highlighted or Hidden. */
internal sealed interface CtaContent : CtaInput {
    fun getText(): String
}

/** The button as drawn: visibility, alpha, text and background colour. */
internal data class CtaViewState(
    val isVisible: Boolean = false,
    val alpha: Float = 0f,
    val text: String = "",
    val startColor: Int = 0,
) {
    val color: Int get() = startColor
}
