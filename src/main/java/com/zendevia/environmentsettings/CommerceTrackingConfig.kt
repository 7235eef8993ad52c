package com.zendevia.environmentsettings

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
