package com.zendevia.environmentsettings

/** Multi-host livestream settings: the streaming app id and, per host count, each host's place. */
data class MultiStreamConfig(
    val appId: String,
    val layouts: Map<Int, List<MultiStreamConfigLayout>>,
)
