/*
 * Sealed set of livestream items, each identified by a string id; only polls carry extra data, an
 * optional tally.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.poll.LivestreamPollTally

sealed interface LivestreamEntity {
    val id: String

    data class PollEntity(
        override val id: String,
        val tally: LivestreamPollTally?,
    ) : LivestreamEntity

    data class QuestionEntity(
        override val id: String,
    ) : LivestreamEntity

    data class ProductEntity(
        override val id: String,
    ) : LivestreamEntity
}
