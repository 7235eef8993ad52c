/*
 * Turns each of four livestream tracking callbacks into one QoS event and passes it straight to
 * the reporter, with no state kept between calls. Every event sets pubKeyOverride to true and
 * carries the same hard-coded SDK version string. Buffering reports use the IDLE status, while
 * error, resolution and startup reports use ACTIVE.
 */
package com.zendevia.livestream.internal.tracking

import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime

internal class QosLivestreamTracker(
    private val qosReporter: QosReporter
) : LivestreamTracker {

    override fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues) {
        // Both raw durations are forwarded as they are, and no ratio is computed here;
        // elapsedTimeInMillis becomes the total playtime field.
        qosReporter.report(
            event = PlayerBufferRatio(
                totalTimeSpentBuffering = bufferRatioValues.totalTimeSpentBuffering,
                videoTimeTotalPlaytime = bufferRatioValues.elapsedTimeInMillis,
                pubKeyOverride = true,
                qosStatus = QosLivestreamStatus.IDLE,
                livestreamId = bufferRatioValues.livestreamId,
                trackingProviderName = bufferRatioValues.provider,
                sdkVersion = "6.14.0"
            )
        )
    }

    override fun reportError(errorValues: LivestreamTrackingValues.ErrorValues) {
        // The error code and message pass through unchanged, and the elapsed time since joining is
        // sent as videoDuration.
        qosReporter.report(
            event = LivestreamPlayerError(
                errorCode = errorValues.errorCode,
                errorMessage = errorValues.errorMessage,
                videoDuration = errorValues.elapsedTimeInMillis,
                pubKeyOverride = true,
                qosStatus = QosLivestreamStatus.ACTIVE,
                livestreamId = errorValues.livestreamId,
                trackingProviderName = errorValues.provider,
                sdkVersion = "6.14.0"
            )
        )
    }

    override fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues) {
        // Width, height and bitrate are copied from the values the caller read off the player's
        // current quality.
        qosReporter.report(
            event = PlayerResolution(
                qualityWidth = resolutionValues.width,
                qualityHeight = resolutionValues.height,
                qualityBitRate = resolutionValues.bitrate,
                videoDuration = resolutionValues.elapsedTimeInMillis,
                pubKeyOverride = true,
                qosStatus = QosLivestreamStatus.ACTIVE,
                livestreamId = resolutionValues.livestreamId,
                trackingProviderName = resolutionValues.provider,
                sdkVersion = "6.14.0"
            )
        )
    }

    override fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues) {
        // startupTime is already in whole seconds, while videoDuration stays in milliseconds, so a
        // 2_900 ms startup is sent as 2 with videoDuration 2900.
        qosReporter.report(
            event = VideoStartupTime(
                startupTime = startupTimeValues.startupSeconds,
                videoDuration = startupTimeValues.elapsedTimeInMillis,
                pubKeyOverride = true,
                qosStatus = QosLivestreamStatus.ACTIVE,
                livestreamId = startupTimeValues.livestreamId,
                trackingProviderName = startupTimeValues.provider,
                sdkVersion = "6.14.0"
            )
        )
    }
}
