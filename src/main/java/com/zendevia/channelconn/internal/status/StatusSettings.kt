/*
 * Builds the status event flow by filtering the channel's messages to STATUS_TYPES and wrapping
 * them in a StatusFlow along with this object.
 */
package com.zendevia.channelconn.internal.status

import com.zendevia.channelconn.internal.FilterFlow
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import kotlinx.coroutines.flow.Flow

/** Status events from the channel's status messages. */
internal class StatusSettings(messageObservable: MessageObservable) : LivestreamStatusDataSource {
    companion object {
        val STATUS_TYPES = listOf("live_stream_status")
    }

    /**
     * The cast is unchecked and is not verified at runtime. A wrong element type would fail only
     * where an emitted value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override val statusEventFlow: Flow<LivestreamStatusEvent> =
        StatusFlow(FilterFlow(messageObservable.getMessageFlow(), STATUS_TYPES), this) as Flow<LivestreamStatusEvent>
}
