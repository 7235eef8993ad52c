/*
 * Holds an optional gradient orientation and an optional list of color strings, both null by
 * default.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation

data class FWGradientDrawableModel(
    val orientation: FWGradientDrawableOrientation? = null,
    val colors: List<String>? = null
)
