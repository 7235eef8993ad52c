package com.zendevia.environmentsettings

import com.zendevia.environmentsettings.internal.LayoutConfigs

/** The environment settings the SDK reads (tracking configs: the built-in LayoutConfigs unless given). */
data class EnvironmentConfig(
    val multiStreamConfig: MultiStreamConfig,
    val eventTrackingConfig: EventTrackingConfig = LayoutConfigs.eventTrackingConfig,
    val commerceTrackingConfig: CommerceTrackingConfig = LayoutConfigs.commerceTrackingConfig,
)
