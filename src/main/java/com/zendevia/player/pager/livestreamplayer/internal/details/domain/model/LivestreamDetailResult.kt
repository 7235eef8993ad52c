/*
 * Outcome of a details load: Success holds the details, Failed holds a throwable that may be null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

internal sealed interface LivestreamDetailResult {
    class Success(val livestreamDetail: LivestreamDetail) : LivestreamDetailResult
    class Failed(val throwable: Throwable?) : LivestreamDetailResult
}
