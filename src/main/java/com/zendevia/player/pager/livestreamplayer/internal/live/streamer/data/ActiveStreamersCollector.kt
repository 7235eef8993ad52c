/*
 * Keeps the repository's active-streamer set in step with join, update, leave and reset events,
 * and forwards the resulting set after every event.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data

import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.FlowCollector

// Applies each streamer event to the repository's set and emits a snapshot of it.
internal class ActiveStreamersCollector(
    private val downstream: FlowCollector<Set<LivestreamStreamer>>,
    private val repository: ActiveStreamersRepositoryImpl,
) : FlowCollector<LivestreamStreamerEvent> {
    override suspend fun emit(value: LivestreamStreamerEvent) {
        when (value) {
            is LivestreamStreamerEvent.StreamerEvent.Join -> {
                repository.activeStreamers.add(value.streamer)
            }
            is LivestreamStreamerEvent.StreamerEvent.Update -> {
                // Update replaces only a streamer whose uid is already present; an update for an
                // unknown uid changes nothing, though a snapshot is still emitted.
                repository.activeStreamers
                    .firstOrNull { it.uid == value.streamer.uid }
                    ?.let {
                        repository.activeStreamers.remove(it)
                        repository.activeStreamers.add(value.streamer)
                    }
            }
            is LivestreamStreamerEvent.StreamerEvent.Leave -> {
                repository.activeStreamers.remove(value.streamer)
            }
            is LivestreamStreamerEvent.ResetEvent -> {
                // Reset replaces the whole set with the event's list instead of merging it.
                repository.activeStreamers.clear()
                repository.activeStreamers.addAll(value.activeStreamers)
            }
        }
        // toSet makes a copy, so a later event mutating the shared set does not alter a snapshot
        // already handed downstream.
        downstream.emit(repository.activeStreamers.toSet())
    }
}
