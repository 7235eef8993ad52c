package com.zendevia.datatracking.internal.sender

import com.zendevia.datatracking.TrackingEvent

/** Sends an initialised, enriched event's requests. */
interface EventSender {
    suspend fun send(event: TrackingEvent)
}
