/*
 * Turns an FWAdConfigurationModel into JSON using the key names its deserializer reads, writing
 * each VAST attribute into a JSONArray through the private helper. A null model gives null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.FWAdConfigurationModel.FWVastAttributeModel

import org.json.JSONArray
import org.json.JSONObject

object FWAdConfigurationSerializer {
    private const val VAST_ATTRIBUTES_KEY = "vastAttributes"
    private const val REQUIRES_ADS_KEY = "requiresAds"
    private const val ADS_FETCH_TIMEOUT_KEY = "adsFetchTimeout"
    private const val NAME_KEY = "name"
    private const val VALUE_KEY = "value"

    private fun serializeVastAttribute(model: FWVastAttributeModel?): JSONObject? {
        if (model == null) return null

        return JSONObject().apply {
            // A null name or value is dropped, since put with null removes the key.
            put(NAME_KEY, model.name)
            put(VALUE_KEY, model.value)
        }
    }

    fun serialize(model: FWAdConfigurationModel?): JSONObject? {
        if (model == null) return null

        return JSONObject().apply {
            // A null list writes no vastAttributes key, while an empty list still writes an empty
            // array, so the deserializer keeps null and empty apart.
            model.vastAttributes?.let { attributes ->
                val jsonArray = JSONArray()
                attributes.forEach { attribute ->
                    jsonArray.put(serializeVastAttribute(attribute))
                }
                put(VAST_ATTRIBUTES_KEY, jsonArray)
            }
            // Nullable Boolean and Int values go through put(String, Object), where a null removes
            // the key. A null requiresAds therefore reads back as false, and a null
            // adsFetchTimeout reads back as null.
            put(REQUIRES_ADS_KEY, model.requiresAds)
            put(ADS_FETCH_TIMEOUT_KEY, model.adsFetchTimeout)
        }
    }
}
