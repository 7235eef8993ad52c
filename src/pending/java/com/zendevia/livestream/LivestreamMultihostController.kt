package com.zendevia.livestream

import Ok.M_2
import com.zendevia.common.livestream.LivestreamStreamer

internal interface LivestreamMultihostController {

    /**
     * Observable transcription text, updated as the streamer set changes.
     */
    val transcriptionStringState: M_2<String>

    /**
     * Takes the full current set of active streamers each time.
     */
    fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>)
}
