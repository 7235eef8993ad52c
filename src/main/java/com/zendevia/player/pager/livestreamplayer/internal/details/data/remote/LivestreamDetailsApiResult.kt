package com.zendevia.player.pager.livestreamplayer.internal.details.data.remote

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsRemoteModel

/** The details request's outcome: the parsed details, or the failure's cause. */
internal sealed interface LivestreamDetailsApiResult {
    class Success(val livestreamDetailsRemoteModel: LivestreamDetailsRemoteModel) : LivestreamDetailsApiResult
    class Failed(val throwable: Throwable?) : LivestreamDetailsApiResult
}
