package com.zendevia.common.cta

/** When the CTA button shows: after a number of seconds, or after a share (0..1) of the video. */
data class CtaDelay(val value: Float, val unit: CtaDelayUnit) {
    /** A delay in seconds is constant; a share of the video depends on its duration. */
    fun isConstant(): Boolean = unit == CtaDelayUnit.SECONDS

    fun getDelayInMillis(videoDurationMs: Long): Long = when (unit) {
        CtaDelayUnit.SECONDS -> (value * 1000).toLong()
        CtaDelayUnit.PERCENTAGE -> (value * videoDurationMs).toLong()
    }
}

enum class CtaDelayUnit { SECONDS, PERCENTAGE }
