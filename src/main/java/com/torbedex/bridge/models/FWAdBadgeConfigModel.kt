/*
 * Holds ad badge settings: a badge text type, two color strings and font info, all nullable with
 * null defaults.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWBadgeTextType

data class FWAdBadgeConfigModel(
    val badgeTextType: FWBadgeTextType? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val fontInfo: FWFontInfoModel? = null
)
