/*
 * Sends one heart through the repository, reporting an analytics event first and logging each
 * step, then maps the repository's result onto this class's own Result type for callers.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase

import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.SendHeartResult

internal class SendHeartUseCase(
    private val streamableId: String,
    private val videoInfo: VideoInfo,
    private val heartRepository: HeartRepository,
    private val logger: LivestreamLogger,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
) {
    /**
     * Mirrors SendHeartResult, so callers get the failure cause as errorMessage, passed through
     * unchanged and possibly null.
     */
    sealed interface Result {
        object Success : Result
        data class Failed(val errorMessage: String?) : Result
    }

    suspend fun invoke(): Result {
        logger.i("$streamableId - Sending heart")
        // The like is reported before the send, so it is reported even when sending fails.
        hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserSentLike(videoInfo))
        val result = heartRepository.sendHeart()
        return when (result) {
            is SendHeartResult.Failed -> {
                logger.e("$streamableId - Error sending heart - ${result.cause}")
                Result.Failed(result.cause)
            }
            // The when needs no else branch because it covers both SendHeartResult subtypes.
            SendHeartResult.Success -> {
                logger.v("$streamableId - Heart sent")
                Result.Success
            }
        }
    }
}
