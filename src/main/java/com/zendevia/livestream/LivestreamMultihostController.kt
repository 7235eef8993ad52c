/*
 * Internal multihost contract: callers push the current set of active streamers and observe the
 * transcription text as a StateFlow.
 */
package com.zendevia.livestream

import kotlinx.coroutines.flow.StateFlow
import com.zendevia.common.livestream.LivestreamStreamer

internal interface LivestreamMultihostController {

    val transcriptionStringState: StateFlow<String>

    fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>)
}
