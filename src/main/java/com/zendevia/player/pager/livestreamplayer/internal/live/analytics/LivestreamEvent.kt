/*
 * Lists the livestream interactions reported for analytics; every case is a data-free singleton
 * except the highlighted-product click.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.analytics

sealed interface LivestreamEvent {
    object SendChat: LivestreamEvent
    object SendHeart: LivestreamEvent
    object CountDownImpression: LivestreamEvent
    object CountDownAddToCalendarClicked: LivestreamEvent
    object StartActiveWatch: LivestreamEvent
    class ClickedHighlightedProduct(val businessStoreId: String, val currencyCode: String): LivestreamEvent
}
