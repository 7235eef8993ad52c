package com.zendevia.environmentsettings

/** The environment settings the SDK reads. */
data class EnvironmentConfig(val multiStreamConfig: MultiStreamConfig)
