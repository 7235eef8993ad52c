/*
 * Derives per-type facts from any FeedElement through exhaustive when-expressions over its sealed
 * subtypes.
 */
package com.zendevia.common.feed

import com.zendevia.common.video.Badge

val FeedElement.videoId: String
    get() {
        // A Livestream yields its trailer's id, while a ShowroomLivestream yields its own videoId.
        return when (this) {
            is BetweenVideoAd,
            is Video -> this.id
            is Livestream -> this.trailer.id
            is ShowroomLivestream -> this.videoId
        }
    }

/**
 * A Video counts as an ad only when its badge is AD.
 */
val FeedElement.isAd: Boolean
    get() =
        when (this) {
            is BetweenVideoAd -> true
            is Video -> badge == Badge.AD
            is Livestream,
            is ShowroomLivestream,
            -> false
        }
