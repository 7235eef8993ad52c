/*
 * Builds a feed config from a JSON object, reading each of the four fields only when its key is
 * present.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWVideoFeedConfigModelDeserializer {
    /**
     * Same keys the serializer writes; it leaves null fields out, so a round trip keeps nulls as
     * absent keys.
     */
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val TITLE_COLOR_KEY = "titleColor"
    private const val SHOW_TITLE_KEY = "showTitle"
    private const val GRID_COLUMN_COUNT_KEY = "gridColumnCount"

    /** Returns null only for null input; missing keys give null fields. */
    fun fromJson(responseJson: JSONObject?): FWVideoFeedConfigModel? {
        if (responseJson == null) return null
        // optBoolean and optInt coerce: a showTitle of "yes" reads false, and a gridColumnCount of
        // 2.7 reads 2.
        return FWVideoFeedConfigModel(
            backgroundColor = if (responseJson.has(BACKGROUND_COLOR_KEY)) responseJson.optString(BACKGROUND_COLOR_KEY) else null,
            titleColor = if (responseJson.has(TITLE_COLOR_KEY)) responseJson.optString(TITLE_COLOR_KEY) else null,
            showTitle = if (responseJson.has(SHOW_TITLE_KEY)) responseJson.optBoolean(SHOW_TITLE_KEY) else null,
            gridColumnCount = if (responseJson.has(GRID_COLUMN_COUNT_KEY)) responseJson.optInt(GRID_COLUMN_COUNT_KEY) else null,
        )
    }
}
