package com.zendevia.player.pager.livestreamplayer.internal.replay.analytics

/** What the viewer does on a replay's page that is reported (the mapper turns it into a tracking event). */
internal sealed interface ReplayEvent {
    class ClickedHighlightedProduct(val businessId: String, val currency: String) : ReplayEvent
}
