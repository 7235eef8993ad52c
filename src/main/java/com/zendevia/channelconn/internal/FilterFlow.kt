package com.zendevia.channelconn.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The channel messages whose type is one of [types]. */
internal class FilterFlow(
    private val upstream: Flow<ChannelMessage>,
    private val types: List<String>,
) : Flow<ChannelMessage> {
    override suspend fun collect(collector: FlowCollector<ChannelMessage>) {
        upstream.collect { if (it.type in types) collector.emit(it) }
    }
}
