/*
 * Builds an FWButtonInfoModel from JSON by reading an image name and a tint color. A null input
 * gives null, and each absent key leaves its field null.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWButtonInfoDeserializer {
    private const val IMAGE_NAME_KEY = "imageName"
    private const val TINT_COLOR_KEY = "tintColor"

    fun deserialize(responseJson: JSONObject?): FWButtonInfoModel? {
        if (responseJson == null) {
            return null
        }

        // A present non-string value is converted to text by optString, so a number 3 becomes "3".
        val imageName =
            if (responseJson.has(IMAGE_NAME_KEY)) responseJson.optString(IMAGE_NAME_KEY) else null
        val tintColor =
            if (responseJson.has(TINT_COLOR_KEY)) responseJson.optString(TINT_COLOR_KEY) else null

        return FWButtonInfoModel(imageName = imageName, tintColor = tintColor)
    }
}
