package com.zendevia.player.pager.livestreamplayer.internal.replay.analytics

import com.zendevia.datatracking.TrackingEvent

internal object ReplayEventsMapper {
    /** The replay's event as the livestream tracking event, with the play id and the replay's payload. */
    fun toTrackingEvent(
        replayEvent: ReplayEvent,
        playId: String,
        payload: Map<String, Any>,
    ): TrackingEvent.VisitorEvent.Livestream = when (replayEvent) {
        is ReplayEvent.ClickedHighlightedProduct -> TrackingEvent.VisitorEvent.Livestream.ClickedHighlightedProduct(
            playId = playId,
            livestreamPayload = payload,
            businessStoreId = replayEvent.businessId,
            currencyCode = replayEvent.currency,
        )
    }
}
