package com.zendevia.channelconn.pinmessage

import kotlinx.coroutines.flow.Flow

/** The host's pinned chat message as it is pinned and unpinned. */
interface LivestreamPinMessageDataSource {
    val pinMessageEventFlow: Flow<LivestreamPinMessageEvent>
}
