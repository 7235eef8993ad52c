package com.zendevia.common.livestream

import java.io.Serializable

/** The recording of a finished live stream. */
data class LivestreamReplay(
    val replayUrl: String,
    /** Where the replay starts, in seconds (none: from the start). */
    val skipsTo: Int? = null,
) : Serializable
