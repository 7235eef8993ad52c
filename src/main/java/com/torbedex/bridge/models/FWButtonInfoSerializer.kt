/*
 * Turns an FWButtonInfoModel into a JSON object with imageName and tintColor keys; a null model
 * gives null.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWButtonInfoSerializer {
    private const val IMAGE_NAME_KEY = "imageName"
    private const val TINT_COLOR_KEY = "tintColor"

    fun serialize(model: FWButtonInfoModel?): JSONObject? {
        if (model == null) return null

        return JSONObject().apply {
            // A null field is left out, since put with null removes the key, and the deserializer
            // then reads it back as null.
            put(IMAGE_NAME_KEY, model.imageName)
            put(TINT_COLOR_KEY, model.tintColor)
        }
    }
}
