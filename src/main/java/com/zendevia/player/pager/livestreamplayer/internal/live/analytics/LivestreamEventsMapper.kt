/*
 * Converts livestream events into the tracking layer's Livestream visitor events, attaching the
 * play id and livestream payload the caller passes in. The function is an extension declared
 * inside an object, so callers must bring it into scope, for example by importing it or calling it
 * within the object's scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.analytics

import com.zendevia.datatracking.TrackingEvent

object LivestreamEventsMapper {
    /**
     * Only ClickedHighlightedProduct carries extra fields, the store id and currency code;
     * CountDownAddToCalendarClicked maps to the tracking type named CountDownAddToCalendar.
     */
    fun LivestreamEvent.toTrackingEvent(
        playId: String,
        livestreamPayload: Map<String, Any>,
    ): TrackingEvent.VisitorEvent.Livestream {
        // The when is an expression over a sealed interface, so adding a LivestreamEvent subtype
        // will not compile until a branch is added here.
        return when (this) {
            is LivestreamEvent.SendChat -> TrackingEvent.VisitorEvent.Livestream.SendChat(
                playId = playId,
                livestreamPayload = livestreamPayload,
            )
            is LivestreamEvent.ClickedHighlightedProduct -> TrackingEvent.VisitorEvent.Livestream.ClickedHighlightedProduct(
                playId = playId,
                livestreamPayload = livestreamPayload,
                businessStoreId = businessStoreId,
                currencyCode = currencyCode,
            )
            is LivestreamEvent.SendHeart -> TrackingEvent.VisitorEvent.Livestream.SendHeart(
                playId = playId,
                livestreamPayload = livestreamPayload,
            )
            is LivestreamEvent.CountDownImpression -> TrackingEvent.VisitorEvent.Livestream.CountDownImpression(
                playId = playId,
                livestreamPayload = livestreamPayload,
            )
            is LivestreamEvent.CountDownAddToCalendarClicked -> TrackingEvent.VisitorEvent.Livestream.CountDownAddToCalendar(
                playId = playId,
                livestreamPayload = livestreamPayload,
            )
            is LivestreamEvent.StartActiveWatch -> TrackingEvent.VisitorEvent.Livestream.StartActiveWatch(
                playId = playId,
                livestreamPayload = livestreamPayload,
            )
        }
    }
}
