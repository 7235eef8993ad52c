/*
 * Writes a gradient drawable model as JSON and returns null for a null model. The orientation is
 * mapped through toValue, and the colors are written as a JSON array in list order.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object FWGradientDrawableModelSerializer {
    private const val ORIENTATION_KEY = "orientation"
    private const val COLORS_KEY = "colors"

    @Throws(JSONException::class)
    fun toJson(model: FWGradientDrawableModel?): JSONObject? {
        if (model == null) {
            return null
        }

        val json = JSONObject()
        // If toValue returns null, put removes the key instead of storing it.
        json.put(ORIENTATION_KEY, FWGradientDrawableOrientation.toValue(model.orientation))

        val colors = model.colors
        // Null and empty lists both leave out the colors key, so an empty list is read back by the
        // deserializer as null rather than an empty list.
        if (!colors.isNullOrEmpty()) {
            val colorsJsonArray = JSONArray()
            colors.forEach { color ->
                colorsJsonArray.put(color)
            }
            json.put(COLORS_KEY, colorsJsonArray)
        }

        return json
    }

}
