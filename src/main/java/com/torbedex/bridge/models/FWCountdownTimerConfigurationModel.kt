/*
 * Holds two optional countdown timer settings, both null by default.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWAppearanceMode

data class FWCountdownTimerConfigurationModel(
    val isHidden: Boolean? = null,
    val appearance: FWAppearanceMode? = null,
)
