package com.zendevia.common.feed

import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus

/** A feed element that is a live stream: its status, provider and replay. */
sealed interface Streamable : FeedElement {
    val status: LivestreamStatus
    val providerInfo: LivestreamProviderInfo
    val replay: LivestreamReplay?
    /** When the stream started (UTC, as the server gives it), if known. */
    val startedAtStr: String?
    /** The replay's key moments (a product shown from a moment on). */
    val keyMoments: List<LivestreamKeyMoment>
}
