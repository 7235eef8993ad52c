/*
 * Returns livestream details by id, answering from a concurrent in-memory map when it holds the id
 * and otherwise calling the remote API. A successful response is mapped to the domain model,
 * stored in the map and returned; a failure is wrapped with its throwable and not stored, so the
 * next request for that id calls the API again.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApiResult
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

internal class LivestreamDetailsRepositoryImpl(
    private val api: LivestreamDetailsApi,
    private val mapper: LivestreamDetailMapper,
) : LivestreamDetailsRepository {

    /**
     * Keyed by livestream id; entries are only ever added here, never removed, so a detail stays
     * cached for the life of this instance.
     */
    private val cache: ConcurrentMap<String, LivestreamDetail> = ConcurrentHashMap()

    override suspend fun getLivestreamDetail(livestreamId: String): LivestreamDetailResult {
        val livestreamDetail = cache[livestreamId]

        return if (livestreamDetail == null) {
            fetchLivestreamDetail(livestreamId)
        } else {
            LivestreamDetailResult.Success(livestreamDetail)
        }
    }

    private suspend fun fetchLivestreamDetail(livestreamId: String): LivestreamDetailResult {
        val result = api.getDetails(livestreamId)

        return when (result) {
            is LivestreamDetailsApiResult.Failed -> {
                LivestreamDetailResult.Failed(result.throwable)
            }

            is LivestreamDetailsApiResult.Success -> {
                val mappedLivestreamDetail = mapper.map(result.livestreamDetailsRemoteModel)
                // Stored before returning, so later calls with this id skip the network.
                cache[livestreamId] = mappedLivestreamDetail
                LivestreamDetailResult.Success(mappedLivestreamDetail)
            }
        }
    }
}
