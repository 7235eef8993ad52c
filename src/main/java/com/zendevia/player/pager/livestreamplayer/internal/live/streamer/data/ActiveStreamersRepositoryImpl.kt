/*
 * Holds the current set of active streamers and exposes a flow that rebuilds that set from the
 * data source's streamer events.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.data

import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import kotlinx.coroutines.flow.Flow

class ActiveStreamersRepositoryImpl(
    livestreamStreamerDataSource: LivestreamStreamerDataSource
) : ActiveStreamersRepository {
    /**
     * This set is internal and mutable so ActiveStreamersCollector can edit it; it stays empty
     * until the flow is collected.
     */
    internal val activeStreamers: MutableSet<LivestreamStreamer> = mutableSetOf()
    /**
     * Declared after activeStreamers, so the set already exists when this is passed out; the flow
     * reads it only once collected.
     */
    override val activeStreamersFlow: Flow<Set<LivestreamStreamer>> =
        ActiveStreamersFlow(
            upstream = livestreamStreamerDataSource.streamerEventFlow,
            repository = this,
        )
}
