/*
 * Logo settings for the player; a field is null when its key is absent.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

data class FWVideoPlayerLogoConfigurationModel(
    val option: FWVideoPlayerLogoOption?,
    val encodedId: String?,
    val isClickable: Boolean?
)
