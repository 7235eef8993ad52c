/*
 * Builds a countdown timer configuration from a JSON object and returns null for null input. A
 * missing isHidden reads as true. A missing or blank appearance becomes null and is never passed
 * to fromValue.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWAppearanceMode
import org.json.JSONObject

object FWCountdownTimerConfigurationModelDeserializer {

    private const val IS_HIDDEN_KEY = "isHidden"
    private const val APPEARANCE_KEY = "appearance"

    fun fromJson(responseJson: JSONObject?): FWCountdownTimerConfigurationModel? {
        if (responseJson == null) {
            return null
        }

        // optBoolean also falls back to true when the value is present but cannot be read as a
        // boolean.
        val isHidden = responseJson.optBoolean(IS_HIDDEN_KEY, true)
        // has() is checked first because optString returns an empty string for an absent key.
        val appearanceStr = if (responseJson.has(APPEARANCE_KEY)) responseJson.optString(
            APPEARANCE_KEY
        ) else null

        val appearance = if (appearanceStr.isNullOrBlank()) null else FWAppearanceMode.fromValue(appearanceStr)

        return FWCountdownTimerConfigurationModel(
            isHidden = isHidden,
            appearance = appearance
        )
    }
}
