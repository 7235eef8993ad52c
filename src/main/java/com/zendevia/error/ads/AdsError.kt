/*
 * Ad-related FwError cases; two of them carry a video id or a failure message.
 */
package com.zendevia.error.ads

import com.zendevia.error.FwError

public sealed interface AdsError : FwError {
    public object ImaAdFailed : AdsError
    public data class VideoLoadFailed(val videoId: String) : AdsError
    public data class PlaybackFailed(val message: String) : AdsError
}
