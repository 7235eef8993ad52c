/*
 * Builds an FWAdConfigurationModel from JSON. The vastAttributes array becomes a list of
 * name/value models through the private helper, and requiresAds and adsFetchTimeout are read with
 * defaults. A null input gives null.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.FWAdConfigurationModel.FWVastAttributeModel

import org.json.JSONObject

object FWAdConfigurationDeserializer {
    private const val VAST_ATTRIBUTES_KEY = "vastAttributes"
    private const val REQUIRES_ADS_KEY = "requiresAds"
    private const val ADS_FETCH_TIMEOUT_KEY = "adsFetchTimeout"
    private const val NAME_KEY = "name"
    private const val VALUE_KEY = "value"

    /**
     * Each attribute reads name and value as strings, and an absent key leaves that field null.
     */
    private fun deserializeVastAttribute(responseJson: JSONObject?): FWVastAttributeModel? {
        if (responseJson == null) return null

        val name = if (responseJson.has(NAME_KEY)) responseJson.optString(NAME_KEY) else null
        val value = if (responseJson.has(VALUE_KEY)) responseJson.optString(VALUE_KEY) else null

        return FWVastAttributeModel(
            name = name,
            value = value
        )
    }

    fun deserialize(responseJson: JSONObject?): FWAdConfigurationModel? {
        if (responseJson == null) return null

        // An absent key or a non-array value makes the list null rather than empty, while an empty
        // array gives an empty list.
        val vastAttributesArray = if (responseJson.has(VAST_ATTRIBUTES_KEY)) responseJson.optJSONArray(VAST_ATTRIBUTES_KEY) else null
        // getJSONObject throws JSONException on a non-object element, so a single such entry makes
        // the whole call fail.
        val vastAttributes = vastAttributesArray?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                deserializeVastAttribute(array.getJSONObject(i))
            }
        }

        // A missing or unparseable flag becomes false, so this path never leaves requiresAds null.
        val requiresAds = responseJson.optBoolean(REQUIRES_ADS_KEY, false)
        // isNull is true for an absent key or a JSON null, which gives a null timeout; otherwise
        // optInt converts the value, so "30" gives 30 and "abc" gives 0.
        val adsFetchTimeout = if (responseJson.isNull(ADS_FETCH_TIMEOUT_KEY)) null else responseJson.optInt(ADS_FETCH_TIMEOUT_KEY)

        return FWAdConfigurationModel(
            vastAttributes = vastAttributes,
            requiresAds = requiresAds,
            adsFetchTimeout = adsFetchTimeout
        )
    }
}
