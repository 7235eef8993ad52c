/*
 * Covers a livestream going active, pausing or completing. The active and paused events may carry
 * a multihost provider payload, and that payload can be null.
 */
package com.zendevia.channelconn.status

import com.zendevia.common.livestream.MultihostLivestreamProviderPayload

sealed interface LivestreamStatusEvent {
    data class Activated(val payload: MultihostLivestreamProviderPayload?) : LivestreamStatusEvent
    data class Paused(val payload: MultihostLivestreamProviderPayload?) : LivestreamStatusEvent
    object CompleteLivestream : LivestreamStatusEvent
}
