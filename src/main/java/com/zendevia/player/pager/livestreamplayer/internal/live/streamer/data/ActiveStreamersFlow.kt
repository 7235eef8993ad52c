/*
 * Turns the raw streamer event stream into a stream of active-streamer sets by wrapping each
 * downstream collector.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data

import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveStreamersFlow(
    private val upstream: Flow<LivestreamStreamerEvent>,
    private val repository: ActiveStreamersRepositoryImpl,
): Flow<Set<LivestreamStreamer>> {
    /**
     * The flow is cold: every collect subscribes upstream again with a fresh collector, but all of
     * them update the same repository set.
     */
    override suspend fun collect(collector: FlowCollector<Set<LivestreamStreamer>>) {
        upstream.collect(ActiveStreamersCollector(collector, repository))
    }
}
