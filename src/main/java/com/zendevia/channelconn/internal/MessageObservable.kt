package com.zendevia.channelconn.internal

import kotlinx.coroutines.flow.Flow

/** The livestream channel's incoming messages. */
internal interface MessageObservable {
    fun getMessageFlow(): Flow<ChannelMessage>
}
