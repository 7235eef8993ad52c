/*
 * Every variant exposes viewerCount, so consumers read it without distinguishing Update from
 * Reset.
 */
package com.zendevia.channelconn.viewercount

sealed interface LivestreamViewerCountEvent {
    val viewerCount: Int

    data class Update(
        override val viewerCount: Int,
    ) : LivestreamViewerCountEvent

    data class Reset(
        override val viewerCount: Int,
    ) : LivestreamViewerCountEvent
}
