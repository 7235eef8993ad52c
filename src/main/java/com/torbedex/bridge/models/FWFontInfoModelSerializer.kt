/*
 * Writes font info as a JSON object with isCustom and typefaceName keys, or returns null for a
 * null model.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface
import org.json.JSONException
import org.json.JSONObject

object FWFontInfoModelSerializer {

    private const val IS_CUSTOM_KEY = "isCustom"
    private const val TYPEFACE_NAME_KEY = "typefaceName"

    @Throws(JSONException::class)
    fun toJson(model: FWFontInfoModel?): JSONObject? {
        if (model == null) {
            return null
        }

        val json = JSONObject()

        // With a null isCustom, put removes the key, and the deserializer reads that absence back
        // as false.
        json.put(IS_CUSTOM_KEY, model.isCustom)
        json.put(TYPEFACE_NAME_KEY, FWSystemTypeface.toValue(model.typefaceName))

        return json
    }
}
