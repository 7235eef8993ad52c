/*
 * Streams a viewer-count enabled flag and separate viewer-count events.
 */
package com.zendevia.channelconn.viewercount

import kotlinx.coroutines.flow.Flow

interface LivestreamViewerCountDataSource {
    val viewerCountEnabledFlow: Flow<Boolean>
    val viewerCountEventFlow: Flow<LivestreamViewerCountEvent>
}
