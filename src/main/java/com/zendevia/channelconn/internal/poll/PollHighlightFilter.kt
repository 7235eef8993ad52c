/*
 * Converts entity updates into poll highlight events, emitting exactly one event for every update
 * it receives. Highlighting or unhighlighting a poll entity becomes a single event, a list update
 * resets to its first poll, and everything else resets to no poll.
 */
package com.zendevia.channelconn.internal.poll

import kotlinx.coroutines.flow.FlowCollector
import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntityListUpdate
import com.zendevia.channelconn.internal.entity.EntityUpdate
import com.zendevia.channelconn.internal.entity.NoOpEntityUpdate
import com.zendevia.channelconn.internal.entity.OtherEntityUpdate
import com.zendevia.channelconn.internal.entity.PollHighlighted
import com.zendevia.channelconn.internal.entity.PollUnhighlighted
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent

internal class PollHighlightFilter(
    private val downstream: FlowCollector<LivestreamPollHighlightEvent>,
    dataSource: PollKey
) : FlowCollector<EntityUpdate> {

    override suspend fun emit(value: EntityUpdate) {
        downstream.emit(
            when (value) {
                is PollHighlighted -> {
                    // Highlighting a non-poll entity resets to null rather than being dropped, so
                    // collectors see the highlight cleared.
                    when (val entity = value.entity) {
                        is LivestreamEntity.PollEntity -> LivestreamPollHighlightEvent.SingleEvent.Highlighted(entity)
                        else -> LivestreamPollHighlightEvent.ResetEvent(null)
                    }
                }
                is PollUnhighlighted -> {
                    when (val entity = value.entity) {
                        is LivestreamEntity.PollEntity -> LivestreamPollHighlightEvent.SingleEvent.UnHighlighted(entity)
                        else -> LivestreamPollHighlightEvent.ResetEvent(null)
                    }
                }
                is EntityListUpdate -> {
                    // Only the first poll entity in list order counts: with entities [other,
                    // pollA, pollB] the reset carries pollA, and a list without polls resets to
                    // null.
                    LivestreamPollHighlightEvent.ResetEvent(
                        value.entities.filterIsInstance<LivestreamEntity.PollEntity>().firstOrNull()
                    )
                }
                is NoOpEntityUpdate, is OtherEntityUpdate -> {
                    // No-op and unrelated updates also reset to null.
                    LivestreamPollHighlightEvent.ResetEvent(null)
                }
            }
        )
    }
}
