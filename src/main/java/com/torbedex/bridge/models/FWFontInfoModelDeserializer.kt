/*
 * Builds font info from a JSON object and returns null for null input. A missing isCustom reads as
 * false, not true as in the countdown timer deserializer. A missing or blank typefaceName becomes
 * null rather than being passed to fromValue.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface
import org.json.JSONObject

object FWFontInfoModelDeserializer {

    private const val IS_CUSTOM_KEY = "isCustom"
    private const val TYPEFACE_NAME_KEY = "typefaceName"

    fun fromJson(responseJson: JSONObject?): FWFontInfoModel? {
        if (responseJson == null) {
            return null
        }

        val isCustom = responseJson.optBoolean(IS_CUSTOM_KEY, false)
        // has() is checked first because optString returns an empty string for an absent key. Both
        // that case and any blank value become null below.
        val typefaceNameStr = if (responseJson.has(TYPEFACE_NAME_KEY)) responseJson.optString(
            TYPEFACE_NAME_KEY
        ) else null

        val typefaceName = if (typefaceNameStr.isNullOrBlank()) null else FWSystemTypeface.fromValue(
            typefaceNameStr
        )

        return FWFontInfoModel(
            isCustom = isCustom,
            typefaceName = typefaceName,
        )
    }
}
