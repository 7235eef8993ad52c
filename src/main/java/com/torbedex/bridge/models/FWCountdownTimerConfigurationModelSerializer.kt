/*
 * Writes a countdown timer configuration as a JSON object with isHidden and appearance keys, or
 * returns null for a null model.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWAppearanceMode
import org.json.JSONException
import org.json.JSONObject

object FWCountdownTimerConfigurationModelSerializer {

    private const val IS_HIDDEN_KEY = "isHidden"
    private const val APPEARANCE_KEY = "appearance"

    @Throws(JSONException::class)
    fun toJson(model: FWCountdownTimerConfigurationModel?): JSONObject? {
        if (model == null) {
            return null
        }

        val json = JSONObject()

        // With a null isHidden, put removes the key rather than storing it, and the deserializer
        // then reads that absence back as true.
        json.put(IS_HIDDEN_KEY, model.isHidden)
        json.put(APPEARANCE_KEY, FWAppearanceMode.toValue(model.appearance))

        return json
    }
}
