package com.zendevia.common.livestream

import java.io.Serializable

/** The recording of a finished live stream. */
data class LivestreamReplay(
    val replayUrl: String,
) : Serializable
