/*
 * Builds a gradient drawable model from a JSON object. The orientation string goes through
 * fromValue only when it is non-blank, and the colors array is copied entry by entry into a list.
 * Null input returns null for the whole model. A missing orientation key gives a null orientation,
 * and a missing colors key or a colors value that is not an array gives null colors.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FWGradientDrawableModelDeserializer {

    private const val ORIENTATION_KEY = "orientation"
    private const val COLORS_KEY = "colors"

    /**
     * Copies each entry as a string, keeping the array order. An empty array gives an empty list,
     * not null.
     */
    @Throws(JSONException::class)
    private fun parseColors(colorsJsonArray: JSONArray?): List<String>? {
        if (colorsJsonArray == null) {
            return null
        }

        val colors = mutableListOf<String>()
        for (i in 0 until colorsJsonArray.length()) {
            // getString may throw JSONException for an entry it cannot read as a string, and that
            // exception propagates out of fromJson.
            val color = colorsJsonArray.getString(i)
            colors.add(color)
        }

        return colors
    }

    @Throws(JSONException::class)
    fun fromJson(responseJson: JSONObject?): FWGradientDrawableModel? {
        if (responseJson == null) {
            return null
        }

        val orientationStr = if (responseJson.has(ORIENTATION_KEY)) responseJson.optString(
            ORIENTATION_KEY
        ) else null

        // optJSONArray also yields null when the value is not an array, so parseColors then
        // returns null.
        val colorsJsonArray = if (responseJson.has(COLORS_KEY)) responseJson.optJSONArray(COLORS_KEY) else null
        val colors = parseColors(colorsJsonArray)

        // A blank or missing orientation skips fromValue and stays null.
        val orientation = if (orientationStr.isNullOrBlank()) null else FWGradientDrawableOrientation.fromValue(
            orientationStr
        )

        return FWGradientDrawableModel(
            orientation = orientation,
            colors = colors
        )
    }
}
