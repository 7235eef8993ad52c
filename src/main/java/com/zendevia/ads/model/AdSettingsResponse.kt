/*
 * Holds ad settings at app, channel and playlist level, each of which may be null.
 */
package com.zendevia.ads.model

import com.zendevia.common.ad.AdSettings

internal data class AdSettingsResponse(
    val appLevelConfig: AdSettings?,
    val channelLevelConfig: AdSettings?,
    val playlistLevelConfig: AdSettings?
)
