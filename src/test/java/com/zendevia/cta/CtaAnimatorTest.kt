package com.zendevia.cta

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.cta.internal.ContextHolder
import com.zendevia.cta.internal.CtaAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** When the CTA button fades in, reaches its impression threshold and takes its highlight colour. */
@RunWith(RobolectricTestRunner::class)
class CtaAnimatorTest {

    @Test
    fun aHighlightDelayInSecondsCountsFromTheCtaDelaysEndAShareOfTheVideoFromTheStart() {
        assertEquals(listOf(3000L, 5000L), run(CtaDelay(2f, CtaDelayUnit.SECONDS)).take(2))
        val (fadeStart, colourStart, thresholdReached) = run(CtaDelay(0.2f, CtaDelayUnit.PERCENTAGE))
        assertEquals(listOf(3000L, 2000L), listOf(fadeStart, colourStart))
        // The impression counts once the fade passes 90 %, within the fade's time.
        assertTrue(thresholdReached in 3000L..3500L)
    }

    /** The ms after start of the first alpha change, the first colour change and the threshold. */
    private fun run(highlightDelay: CtaDelay): List<Long> {
        val animator = CtaAnimator(ContextHolder(RuntimeEnvironment.getApplication()), CtaDelay(3f, CtaDelayUnit.SECONDS), highlightDelay)
        val start = SystemClock.uptimeMillis()
        var fade = -1L
        var colour = -1L
        var threshold = -1L
        animator.onAlphaChanged = { if (fade < 0 && it > 0f) fade = SystemClock.uptimeMillis() - start }
        animator.onColorChanged = { if (colour < 0 && it != 0x33000000) colour = SystemClock.uptimeMillis() - start }
        animator.onThresholdReached = { if (threshold < 0) threshold = SystemClock.uptimeMillis() - start }
        animator.startAnimation(10_000, Color.RED)
        repeat(700) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        // Rounded down to the 100 ms step the animation reached them in.
        return listOf(fade, colour, threshold).map { it / 100 * 100 }
    }
}
