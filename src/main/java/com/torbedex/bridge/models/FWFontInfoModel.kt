/*
 * Holds two optional font settings, both null by default.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface

data class FWFontInfoModel(
    val isCustom: Boolean? = null,
    val typefaceName: FWSystemTypeface? = null,
)
