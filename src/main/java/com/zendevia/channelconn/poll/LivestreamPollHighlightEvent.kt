package com.zendevia.channelconn.poll

import com.zendevia.channelconn.LivestreamEntity

/** Which poll the host highlights: single changes, or a reset to one poll (or none). */
sealed interface LivestreamPollHighlightEvent {
    sealed interface SingleEvent : LivestreamPollHighlightEvent {
        data class Highlighted(val poll: LivestreamEntity.PollEntity) : SingleEvent
        data class UnHighlighted(val poll: LivestreamEntity.PollEntity) : SingleEvent
    }

    data class ResetEvent(val poll: LivestreamEntity.PollEntity?) : LivestreamPollHighlightEvent
}
