/*
 * Adapts the livestream heart data source for the heart widget. Incoming heart events are exposed
 * as a flow of batch counts. Each send result from the data source is mapped to the domain
 * SendHeartResult, and the outcome is logged.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.SendHeartResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * livestreamId is used here only as a prefix for log messages.
 */
internal class HeartRepositoryImpl(
    private val livestreamId: String,
    private val livestreamHeartDataSource: LivestreamHeartDataSource,
    private val logger: LivestreamLogger,
) : HeartRepository {
    // Each heart event is reduced to its batch count.
    override val heartFlow: Flow<Int> = livestreamHeartDataSource.heartEventFlow.map { it.batchCount }

    override suspend fun sendHeart(): SendHeartResult {
        // A success is logged at verbose level, while each of the three failure kinds is logged as
        // an error and turned into Failed with a reason text, so callers handle a single failure
        // type whatever went wrong.
        return when (val result = livestreamHeartDataSource.sendHeart()) {
            is LivestreamHeartSendResult.Success -> {
                logger.v("$livestreamId - Heart sent")
                SendHeartResult.Success
            }

            is LivestreamHeartSendResult.Failure.TimeOut -> {
                logger.e("$livestreamId - Error sending heart - TimeOut")
                SendHeartResult.Failed("TimeOut")
            }

            is LivestreamHeartSendResult.Failure.NoConnection -> {
                logger.e("$livestreamId - Error sending heart - No connection")
                SendHeartResult.Failed("No connection")
            }

            is LivestreamHeartSendResult.Failure.UnknownError -> {
                logger.e("$livestreamId - Error sending heart - Unknown error: ${result.cause}")
                // Unlike the two fixed-text failures above, an unknown error passes the data
                // source's cause through unchanged as the reason.
                SendHeartResult.Failed(result.cause)
            }
        }
    }
}
