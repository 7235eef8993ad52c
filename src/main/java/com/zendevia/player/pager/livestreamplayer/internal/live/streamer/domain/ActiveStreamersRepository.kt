package com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain

import com.zendevia.common.livestream.LivestreamStreamer
import kotlinx.coroutines.flow.Flow

/** The hosts streaming now (a multi-host livestream shows them side by side). */
interface ActiveStreamersRepository {
    val activeStreamersFlow: Flow<Set<LivestreamStreamer>>
}
