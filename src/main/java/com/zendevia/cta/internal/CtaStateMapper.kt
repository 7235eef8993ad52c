/*
 * Turns each CTA input state into the CtaViewState the UI draws. CtaIdle gives a default
 * CtaViewState. The animating state passes through its current alpha and color. Highlighted and
 * Hidden both fix alpha at 1 and use the end color, and they differ only in visibility.
 */
package com.zendevia.cta.internal

internal object CtaStateMapper {
    fun mapToViewState(input: CtaInput) = when (input) {
        CtaIdle -> CtaViewState()
        is CtaContent -> when (input) {
            is DelayAndColorAnimation -> CtaViewState(
                isVisible = true,
                alpha = input.alpha,
                text = input.getText(),
                startColor = input.color
            )
            is Highlighted -> CtaViewState(
                isVisible = true,
                alpha = 1f,
                text = input.getText(),
                startColor = input.endColor
            )
            is Hidden -> CtaViewState(
                isVisible = false,
                alpha = 1f,
                text = input.getText(),
                startColor = input.endColor
            )
        }
    }
}
