package com.zendevia.channelconn.status

import kotlinx.coroutines.flow.Flow

/** The livestream's status changes as the channel announces them. */
interface LivestreamStatusDataSource {
    val statusEventFlow: Flow<LivestreamStatusEvent>
}
