/*
 * Writes FWVideoPlayerLogoConfigurationModel back to JSON under the same three keys the
 * deserializer reads, returning null for a null model; put drops any key whose value is null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

import org.json.JSONObject

object FWVideoPlayerLogoConfigurationModelSerializer {
    private const val OPTION_KEY = "option"
    private const val ENCODED_ID_KEY = "encodedId"
    private const val IS_CLICKABLE = "isClickable"

    fun toJson(model: FWVideoPlayerLogoConfigurationModel?): JSONObject? {
        if (model == null) return null

        return JSONObject().apply {
            put(OPTION_KEY, FWVideoPlayerLogoOption.toRawValue(model.option))
            put(ENCODED_ID_KEY, model.encodedId)
            put(IS_CLICKABLE, model.isClickable)
        }
    }
}
