/*
 * Ends CtaAnimator's combined animation. When the animation finishes, it calls the owner's
 * onAnimationEnd callback and then detaches the owner's update listeners from both value
 * animators. Start, cancel and repeat are ignored.
 */
package com.zendevia.cta.internal

import android.animation.Animator
import android.animation.ValueAnimator

internal class AnimationEndListener(
    private val owner: CtaAnimator,
    private val colorAnimator: ValueAnimator,
    private val alphaAnimator: ValueAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) = Unit

    override fun onAnimationEnd(animator: Animator) {
        owner.onAnimationEnd()

        // This removes the exact listener instances that CtaAnimator registered in startAnimation.
        // Those instances are fields, which is why removal works.
        colorAnimator.removeUpdateListener(owner.colorUpdateListener)
        alphaAnimator.removeUpdateListener(owner.alphaUpdateListener)
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}
