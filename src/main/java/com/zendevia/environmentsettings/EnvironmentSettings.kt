package com.zendevia.environmentsettings

/** Reads the SDK's environment settings. */
interface EnvironmentSettingsRepository {
    suspend fun fetch(): EnvironmentSettingsResult
}

/** The settings and where they came from: the server (Remote) or the built-in defaults (Default). */
sealed class EnvironmentSettingsResult {
    abstract val environmentConfig: EnvironmentConfig

    data class Remote(override val environmentConfig: EnvironmentConfig) : EnvironmentSettingsResult()
    data class Default(override val environmentConfig: EnvironmentConfig) : EnvironmentSettingsResult()
}

data class EnvironmentConfig(
    val multiStreamConfig: MultiStreamConfig,
    val eventTrackingConfig: EventTrackingConfig,
    val commerceTrackingConfig: CommerceTrackingConfig,
)

/** Multi-host live stream settings: the app id and the layouts per stream count. */
data class MultiStreamConfig(val appId: String, val layouts: Map<Int, List<MultiStreamConfigLayout>>)

/** One stream's place: width and height fractions, then the top (xAxis) and left (yAxis) offsets. */
data class MultiStreamConfigLayout(val width: Double, val height: Double, val xAxis: Double, val yAxis: Double)

data class EventTrackingConfig(val allowList: List<String>, val blockList: List<String>)

/**
 * Commerce tracking: the event-name patterns that count as engagement (the allow list wins over the
 * block list), the two windows in hours, and the query keys kept as traffic sources.
 */
data class CommerceTrackingConfig(
    val engagementTrackingAllowList: List<String>,
    val engagementTrackingBlockList: List<String>,
    val engagementWindowHours: Int,
    val trafficSourceWindowHours: Int,
    val trafficSourceQueryKeys: List<String>,
)
