/*
 * Provides two flows over the channel's messages filtered to VIEW_COUNT_TYPES: whether counts are
 * shown, through ViewCountFlow, and the count events, through ViewCountMapFlow. Each property
 * calls getMessageFlow and builds its own FilterFlow.
 */
package com.zendevia.channelconn.internal.viewcount

import com.zendevia.channelconn.internal.FilterFlow
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import kotlinx.coroutines.flow.Flow

/** Viewer counts (and whether they are shown) from the channel's count messages and join reply. */
internal class ViewCountSettings(messageObservable: MessageObservable) : LivestreamViewerCountDataSource {
    companion object {
        /**
         * The enabled flow also receives "viewer_count" messages, so its consumer has to tell them
         * apart from replies.
         */
        val VIEW_COUNT_TYPES = listOf("viewer_count", "phx_reply")
    }

    @Suppress("UNCHECKED_CAST")
    override val viewerCountEnabledFlow: Flow<Boolean> =
        ViewCountFlow(FilterFlow(messageObservable.getMessageFlow(), VIEW_COUNT_TYPES), this) as Flow<Boolean>

    @Suppress("UNCHECKED_CAST")
    override val viewerCountEventFlow: Flow<LivestreamViewerCountEvent> =
        ViewCountMapFlow(FilterFlow(messageObservable.getMessageFlow(), VIEW_COUNT_TYPES), this) as Flow<LivestreamViewerCountEvent>
}
