package com.zendevia.error.livestream

import com.zendevia.error.FwError

/**
 * Livestream playback errors.
 */
public sealed interface LivestreamError : FwError {

    /** Playback attempted without a livestream initializer. */
    public object MissingLivestreamInitializer : LivestreamError

    /** The playback URL is invalid. */
    public object InvalidPlaybackUrl : LivestreamError

    /** The playback engine failed. */
    public object EngineFailed : LivestreamError
}
