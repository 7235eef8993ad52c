/*
 * Report payloads for livestream playback tracking. Each variant carries the same three fields
 * (the stream id, the elapsed time in milliseconds and a provider name) plus its own measurement,
 * so a tracker can read the shared fields on any variant and match on the subtype for the rest.
 */
package com.zendevia.livestream.tracking

/** The values of each livestream playback report. */
sealed interface LivestreamTrackingValues {
    val livestreamId: String
    val elapsedTimeInMillis: Long
    val provider: String

    /**
     * The single-host player sends this on leave, with the buffering milliseconds since the last
     * join, the wall time since that join and provider "ivs".
     */
    data class BufferRatioValues(
        val totalTimeSpentBuffering: Long,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String,
    ) : LivestreamTrackingValues

    data class ErrorValues(
        val errorCode: Int,
        val errorMessage: String,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String,
    ) : LivestreamTrackingValues

    data class StartupTimeValues(
        val startupSeconds: Int,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String,
    ) : LivestreamTrackingValues

    data class ResolutionValues(
        val width: Int,
        val height: Int,
        val bitrate: Int,
        override val livestreamId: String,
        override val elapsedTimeInMillis: Long,
        override val provider: String,
    ) : LivestreamTrackingValues
}
