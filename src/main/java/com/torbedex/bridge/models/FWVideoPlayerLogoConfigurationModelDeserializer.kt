/*
 * Reads a player logo JSON object into FWVideoPlayerLogoConfigurationModel, returning null only
 * for a null input and leaving each field null when its key is missing.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

import org.json.JSONObject

object FWVideoPlayerLogoConfigurationModelDeserializer {
    private const val OPTION_KEY = "option"
    private const val ENCODED_ID_KEY = "encodedId"
    private const val IS_CLICKABLE = "isClickable"

    fun fromJson(responseJson: JSONObject?): FWVideoPlayerLogoConfigurationModel? {
        if (responseJson == null) return null

        val optionRaw = if (responseJson.has(OPTION_KEY)) responseJson.optString(OPTION_KEY) else null
        val encodedId = if (responseJson.has(ENCODED_ID_KEY)) responseJson.optString(ENCODED_ID_KEY) else null
        // An explicit JSON null or a non-boolean value gives false here, not null, since has is
        // true for any present key.
        val isClickableRes = if (responseJson.has(IS_CLICKABLE)) responseJson.optBoolean(IS_CLICKABLE) else null

        return FWVideoPlayerLogoConfigurationModel(
            option = if (optionRaw.isNullOrBlank()) null else FWVideoPlayerLogoOption.fromRawValue(optionRaw),
            encodedId = encodedId,
            isClickable = isClickableRes
        )
    }
}
