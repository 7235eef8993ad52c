package com.torbedex.bridge.models

import org.json.JSONObject

/** Writes FWVideoFeedConfigModel under the keys its deserializer reads; null fields are left out. */
object FWVideoFeedConfigModelSerializer {
    fun toJson(model: FWVideoFeedConfigModel?): JSONObject? {
        model ?: return null
        return JSONObject().apply {
            put("backgroundColor", model.backgroundColor)
            put("titleColor", model.titleColor)
            put("showTitle", model.showTitle)
            put("gridColumnCount", model.gridColumnCount)
        }
    }
}
