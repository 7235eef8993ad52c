/*
 * Runs four fixed inputs through CtaEventFlow and compares every collected view state, in order,
 * with the expected list.
 */
package com.zendevia.cta

import com.zendevia.cta.internal.CtaEventFlow
import com.zendevia.cta.internal.CtaIdle
import com.zendevia.cta.internal.CtaInput
import com.zendevia.cta.internal.CtaViewState
import com.zendevia.cta.internal.DelayAndColorAnimation
import com.zendevia.cta.internal.Hidden
import com.zendevia.cta.internal.Highlighted
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The CTA button's inputs become view states as the button's state flow maps them. */
class CtaStateFlowTest {
    @Test
    fun fadeShowsTheCurrentAlphaAndColourThenHighlightAndHideKeepTheEndColour() = runBlocking {
        // Traced: CtaIdle maps to the default CtaViewState. The fade yields true, 0.4 and colour 1
        // from its own arguments. Highlighted sets the alpha to 1f and the colour to 2. Hidden
        // only turns the first value to false and keeps 1f and 2.
        val inputs = flowOf<CtaInput>(CtaIdle, DelayAndColorAnimation("Shop", 0.4f, 1), Highlighted("Shop", 2), Hidden("Shop", 2))
        @Suppress("UNCHECKED_CAST")
        val states = (CtaEventFlow(inputs) as Flow<CtaViewState>).toList()
        assertEquals(
            listOf(
                CtaViewState(),
                CtaViewState(true, 0.4f, "Shop", 1),
                CtaViewState(true, 1f, "Shop", 2),
                CtaViewState(false, 1f, "Shop", 2),
            ),
            states,
        )
    }
}
