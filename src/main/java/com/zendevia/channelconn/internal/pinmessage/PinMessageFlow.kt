/*
 * Works as a cold flow of pin events. Each collect starts its own collection of upstream through a
 * PinMessageFilter built with the caller's collector and the data source.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The channel's messages passed through a [PinMessageFilter]. */
internal class PinMessageFlow(
    private val upstream: Flow<ChannelMessage>,
    private val dataSource: PinMessageDataSource,
) : Flow<LivestreamPinMessageEvent> {
    override suspend fun collect(collector: FlowCollector<LivestreamPinMessageEvent>) {
        // A new filter is made for each collect, so two collectors never share one filter
        // instance.
        upstream.collect(PinMessageFilter(collector, dataSource))
    }
}
