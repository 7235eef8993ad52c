/*
 * Defines four kinds of livestream viewer action, each a data class carrying the stream's
 * VideoInfo so subscribers can tell which stream it concerns. Only the chat message case carries
 * more: the user, a message id and the text.
 */
package com.zendevia.analyticsevents.livestream

import com.zendevia.analyticsevents.AnalyticsEvent
import com.zendevia.analyticsevents.VideoInfo

/** What a viewer does in a livestream, reported to the host's analytics subscribers. */
sealed interface LivestreamAnalyticEvent : AnalyticsEvent {
    val videoInfo: VideoInfo

    data class UserJoined(override val videoInfo: VideoInfo) : LivestreamAnalyticEvent

    data class UserLeft(override val videoInfo: VideoInfo) : LivestreamAnalyticEvent

    data class UserSentLike(override val videoInfo: VideoInfo) : LivestreamAnalyticEvent

    data class UserSentChatMessage(
        override val videoInfo: VideoInfo,
        val user: String,
        val messageId: String,
        val message: String
    ) : LivestreamAnalyticEvent
}
