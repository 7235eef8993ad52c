/*
 * Loads one livestream's details by id; callers branch on Success or Failed in the returned
 * result.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.domain

import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult

internal interface LivestreamDetailsRepository {
    suspend fun getLivestreamDetail(livestreamId: String): LivestreamDetailResult
}
