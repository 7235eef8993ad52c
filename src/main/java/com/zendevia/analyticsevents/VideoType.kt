/*
 * Closed set of video kinds, with livestreams split into four states, so a `when` over them can be
 * exhaustive.
 */
package com.zendevia.analyticsevents

sealed interface VideoType {
    object ShortVideo : VideoType
    sealed interface Livestream : VideoType {
        object Idle : Livestream
        object Live : Livestream
        object Completed : Livestream
        object Replay : Livestream
    }

    object Ad : VideoType
}
