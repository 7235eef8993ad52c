package com.zendevia.analyticsevents.share

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

/** The share button was clicked on the video described by [videoInfo]. */
data class ShareButtonAnalyticsEvent(
    val videoInfo: VideoInfo,
) : AnalyticsEvent
