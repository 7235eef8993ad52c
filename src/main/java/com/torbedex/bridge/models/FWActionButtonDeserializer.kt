/*
 * Builds an FWActionButtonModel from a JSON object by reading three color strings and a shape
 * string. A null input gives null, and each absent key leaves its field null.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWActionButtonDeserializer {
    private const val BACKGROUND_COLOR = "backgroundColor"
    private const val TEXT_COLOR = "textColor"
    private const val DIVIDING_LINE_COLOR = "dividingLineColor"
    private const val SHAPE = "shape"


    fun deserialize(responseJson: JSONObject?): FWActionButtonModel? {
        if (responseJson == null) {
            return null
        }

        // A key that is present is read with optString, which turns non-string values into text,
        // so a number 5 yields "5".
        val backgroundColor =
            if (responseJson.has(BACKGROUND_COLOR)) responseJson.optString(BACKGROUND_COLOR) else null
        val textColor =
            if (responseJson.has(TEXT_COLOR)) responseJson.optString(TEXT_COLOR) else null
        val dividingLineColor =
            if (responseJson.has(DIVIDING_LINE_COLOR)) responseJson.optString(DIVIDING_LINE_COLOR) else null
        val shapeString = if (responseJson.has(SHAPE)) responseJson.optString(SHAPE) else null
        // An absent, empty or whitespace-only shape never reaches FWShape.fromRawValue; for
        // example, " " gives a null shape.
        val shape = if (shapeString.isNullOrBlank()) null else FWShape.fromRawValue(shapeString)

        return FWActionButtonModel(
            backgroundColor = backgroundColor,
            textColor = textColor,
            dividingLineColor = dividingLineColor,
            shape = shape
        )
    }
}
