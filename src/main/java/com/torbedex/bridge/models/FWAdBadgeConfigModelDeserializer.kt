/*
 * Builds an FWAdBadgeConfigModel from JSON. String keys map to nullable fields, the badge text
 * type is resolved through FWBadgeTextType, and the nested font object is handed to
 * FWFontInfoModelDeserializer. A null input returns null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWBadgeTextType

import org.json.JSONObject

object FWAdBadgeConfigModelDeserializer {

    private const val BADGE_TEXT_TYPE_KEY = "badgeTextType"
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val TEXT_COLOR_KEY = "textColor"
    /**
     * Font info is read from this key, not from a key named fontInfo.
     */
    private const val FONT_INFO_KEY = "androidFontInfo"

    fun deserialize(responseJson: JSONObject?): FWAdBadgeConfigModel? {
        if (responseJson == null) return null

        val badgeTextTypeString = if (responseJson.has(BADGE_TEXT_TYPE_KEY)) responseJson.optString(BADGE_TEXT_TYPE_KEY) else null
        val backgroundColor = if (responseJson.has(BACKGROUND_COLOR_KEY)) responseJson.optString(BACKGROUND_COLOR_KEY) else null
        val textColor = if (responseJson.has(TEXT_COLOR_KEY)) responseJson.optString(TEXT_COLOR_KEY) else null

        // Blank or absent text yields null without calling fromRawValue; for example, "" gives
        // null.
        val badgeTextType = if (badgeTextTypeString.isNullOrBlank()) null else FWBadgeTextType.fromRawValue(badgeTextTypeString)
        // optJSONObject returns null when the key is absent or its value is not an object, such as
        // a string.
        val fontInfo = FWFontInfoModelDeserializer.fromJson(responseJson.optJSONObject(FONT_INFO_KEY))

        return FWAdBadgeConfigModel(
            badgeTextType = badgeTextType,
            backgroundColor = backgroundColor,
            textColor = textColor,
            fontInfo = fontInfo
        )
    }
}
