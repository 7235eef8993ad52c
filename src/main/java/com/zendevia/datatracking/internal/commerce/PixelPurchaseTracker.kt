package com.zendevia.datatracking.internal.commerce

import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.TrackingEvent

/**
 * Tracks a purchase as the "user:purchase" pixel event (TrackingEvent.VisitorEvent.TrackPurchaseEvent):
 * order id, value, currency and country (absent ones as ""), then the additional info, which
 * overrides a fixed field of the same name; the tracker adds the user and app properties.
 */
internal class PixelPurchaseTracker(private val eventTracker: EventTracker) : PurchaseTracker {

    override suspend fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String?,
        countryCode: String?,
        additionalInfo: Map<String, String>
    ) {
        eventTracker.track(
            TrackingEvent.VisitorEvent.TrackPurchaseEvent(orderId, value, currencyCode, countryCode, additionalInfo)
        )
    }
}
