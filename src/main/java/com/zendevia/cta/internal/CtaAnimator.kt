/*
 * Animates the CTA button. It fades alpha from 0 to 1 and, at the same time, moves the color from
 * translucent black to a highlight color, with both run in one AnimatorSet. Frame updates go
 * through the listener fields to the public callbacks, which callers must set before
 * startAnimation. Each animator waits for its own delay, computed from the video length, and runs
 * for the system medium animation time. AnimationEndListener then fires onAnimationEnd and
 * detaches the listeners.
 */
package com.zendevia.cta.internal

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.zendevia.common.cta.CtaDelay

internal class CtaAnimator(
    resourceProvider: ContextHolder,
    ctaDelay: CtaDelay,
    ctaHighlightDelay: CtaDelay,
) {
    // translucent black (alpha 0x33)
    private val startColor = 0x33000000
    /**
     * The duration is read once at construction from the Context held by ContextHolder, and both
     * animators share it.
     */
    private val duration = resourceProvider.context.resources
        .getInteger(android.R.integer.config_mediumAnimTime).toLong()

    private val delay = ctaDelay
    private val highlightDelay = ctaHighlightDelay

    /**
     * Callbacks default to no-ops, so a callback left unset simply drops its events.
     */
    var onThresholdReached: () -> Unit = {}
    var onAlphaChanged: (Float) -> Unit = {}
    var onColorChanged: (Int) -> Unit = {}
    var onAnimationEnd: () -> Unit = {}

    /**
     * The listeners are kept as fields so AnimationEndListener can remove these same instances.
     */
    val alphaUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        onAlphaUpdate(animation)
    }

    val colorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        onColorUpdate(animation)
    }

    private fun onAlphaUpdate(it: ValueAnimator) {
        val value = it.animatedValue
        // animatedValue is typed Any, so only Float frames reach onAlphaChanged.
        if (value is Float) {
            onAlphaChanged(value)
            // impression threshold
            if (value > 0.9f) {
                // This fires on every frame whose alpha is above 0.9, not just once. Several
                // frames between 0.9 and 1.0 each call it.
                onThresholdReached()
            }
        }
    }

    private fun onColorUpdate(it: ValueAnimator) {
        val value = it.animatedValue
        if (value is Int) {
            onColorChanged(value)
        }
    }

    fun startAnimation(videoDurationMs: Long, highlightColor: Int) {
        val delayMillis = delay.getDelayInMillis(videoDurationMs)

        // A constant highlight delay is counted from the CTA delay. For example, a 3000 ms CTA
        // delay plus a 2000 ms constant highlight delay gives 5000 ms, so the color changes after
        // the fade begins. Otherwise the highlight delay is used as returned.
        val highlightDelayInMillis: Long = with(highlightDelay.getDelayInMillis(videoDurationMs)) {
            if (highlightDelay.isConstant()) {
                this + delay.getDelayInMillis(videoDurationMs)
            } else {
                this
            }
        }
        val alphaAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                startDelay = delayMillis
                this.duration = this@CtaAnimator.duration
                addUpdateListener(alphaUpdateListener)
            }

        val colorAnimator =
            ValueAnimator.ofArgb(startColor, highlightColor).apply {
                startDelay = highlightDelayInMillis
                this.duration = this@CtaAnimator.duration
                addUpdateListener(colorUpdateListener)
            }

        // playTogether starts both animators at once, and each waits out its own startDelay. The
        // set ends, and the end listener runs, only after the later one finishes.
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator, colorAnimator)
            addListener(AnimationEndListener(this@CtaAnimator, colorAnimator, alphaAnimator))
        }
        animatorSet.start()
    }
}
