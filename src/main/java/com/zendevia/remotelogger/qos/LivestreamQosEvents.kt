/*
 * Four livestream quality-of-service measurements, each a data class that implements QosEvent with
 * a fixed event name. Each toJson starts from the shared livestreamJson object (live_stream_id,
 * status, provider, pub_key_override, sdk_version) and chains its own snake_case keys onto it.
 * This works because JSONObject.put returns the same object. No measurement-specific key repeats a
 * shared one, so nothing is overwritten. The status is written as the enum's lower-case value, not
 * its constant name.
 */
package com.zendevia.remotelogger.qos

import org.json.JSONObject

/** The fields every livestream measurement carries. */
private fun livestreamJson(
    livestreamId: String,
    qosStatus: QosLivestreamStatus,
    trackingProviderName: String,
    pubKeyOverride: Boolean,
    sdkVersion: String,
) = JSONObject()
    .put("live_stream_id", livestreamId)
    .put("status", qosStatus.value)
    .put("provider", trackingProviderName)
    .put("pub_key_override", pubKeyOverride)
    .put("sdk_version", sdkVersion)

/** Time spent buffering against the time played. */
data class PlayerBufferRatio(
    val totalTimeSpentBuffering: Long,
    val videoTimeTotalPlaytime: Long,
    val pubKeyOverride: Boolean,
    val qosStatus: QosLivestreamStatus,
    val livestreamId: String,
    val trackingProviderName: String,
    val sdkVersion: String,
) : QosEvent {
    // A getter returning a constant, so every instance has the same name and it takes no part in
    // the data class's equals or hashCode.
    override val name: String get() = "player_buffer_ratio"
    // The ratio itself is not computed here. For example, 3000 and 60000 are sent as
    // total_time_spent_buffering 3000 and video_time_total_playtime 60000.
    override fun toJson(): JSONObject =
        livestreamJson(livestreamId, qosStatus, trackingProviderName, pubKeyOverride, sdkVersion)
            .put("total_time_spent_buffering", totalTimeSpentBuffering)
            .put("video_time_total_playtime", videoTimeTotalPlaytime)
}

/** An error of the livestream player. */
data class LivestreamPlayerError(
    val errorCode: Int,
    val errorMessage: String,
    val videoDuration: Long,
    val pubKeyOverride: Boolean,
    val qosStatus: QosLivestreamStatus,
    val livestreamId: String,
    val trackingProviderName: String,
    val sdkVersion: String,
) : QosEvent {
    override val name: String get() = "livestream_player_error"
    /**
     * errorMessage is a non-null String, so put always stores it. A null value would make
     * JSONObject remove the key instead.
     */
    override fun toJson(): JSONObject =
        livestreamJson(livestreamId, qosStatus, trackingProviderName, pubKeyOverride, sdkVersion)
            .put("error_code", errorCode)
            .put("error_message", errorMessage)
            .put("video_duration", videoDuration)
}

/** The resolution and bit rate played. */
data class PlayerResolution(
    val qualityWidth: Int,
    val qualityHeight: Int,
    val qualityBitRate: Int,
    val videoDuration: Long,
    val pubKeyOverride: Boolean,
    val qosStatus: QosLivestreamStatus,
    val livestreamId: String,
    val trackingProviderName: String,
    val sdkVersion: String,
) : QosEvent {
    override val name: String get() = "player_resolution"
    /**
     * For example, width 1280, height 720 and bit rate 2500000 become quality_width 1280,
     * quality_height 720 and quality_bit_rate 2500000.
     */
    override fun toJson(): JSONObject =
        livestreamJson(livestreamId, qosStatus, trackingProviderName, pubKeyOverride, sdkVersion)
            .put("quality_width", qualityWidth)
            .put("quality_height", qualityHeight)
            .put("quality_bit_rate", qualityBitRate)
            .put("video_duration", videoDuration)
}

/** Seconds from joining until the first picture. */
data class VideoStartupTime(
    val startupTime: Int,
    val videoDuration: Long,
    val pubKeyOverride: Boolean,
    val qosStatus: QosLivestreamStatus,
    val livestreamId: String,
    val trackingProviderName: String,
    val sdkVersion: String,
) : QosEvent {
    override val name: String get() = "video_startup_time"
    /**
     * startup_time is sent as the Int it was given, with no unit conversion here.
     */
    override fun toJson(): JSONObject =
        livestreamJson(livestreamId, qosStatus, trackingProviderName, pubKeyOverride, sdkVersion)
            .put("startup_time", startupTime)
            .put("video_duration", videoDuration)
}
