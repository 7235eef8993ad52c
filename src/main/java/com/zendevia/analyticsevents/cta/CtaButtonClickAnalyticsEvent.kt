/*
 * Analytics event for a call-to-action button tap, carrying its label, target URL and the video
 * shown.
 */
package com.zendevia.analyticsevents.cta

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

data class CtaButtonClickAnalyticsEvent(
    val label: String,
    val actionUrl: String,
    val videoInfo: VideoInfo,
) : AnalyticsEvent
