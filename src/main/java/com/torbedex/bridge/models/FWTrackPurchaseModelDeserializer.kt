/*
 * Builds FWTrackPurchaseModel from JSON and returns null for a null input. Scalar fields are read
 * only when their key is present, so absent ones stay null. additionalInfo is flattened into a
 * string map: each key of the nested object becomes an entry whose value is that value's string
 * form.
 */
package com.torbedex.bridge.models

import org.json.JSONObject

object FWTrackPurchaseModelDeserializer {

    private const val ORDER_ID_KEY = "orderId"
    private const val VALUE_KEY = "value"
    private const val CURRENCY_CODE_KEY = "currencyCode"
    private const val COUNTRY_KEY = "countryCode"
    private const val ADDITIONAL_INFO_KEY = "additionalInfo"

    fun deserialize(responseJson: JSONObject?): FWTrackPurchaseModel? {
        if (responseJson == null) {
            return null
        }

        val orderId: String? = if (responseJson.has(ORDER_ID_KEY)) {
            responseJson.optString(ORDER_ID_KEY)
        } else {
            null
        }
        // A present but non-numeric value such as "abc" gives NaN from optDouble rather than null,
        // while the string "12.5" is coerced to 12.5.
        val value: Double? = if (responseJson.has(VALUE_KEY)) {
            responseJson.optDouble(VALUE_KEY)
        } else {
            null
        }
        val currencyCode: String? = if (responseJson.has(CURRENCY_CODE_KEY)) {
            responseJson.optString(CURRENCY_CODE_KEY)
        } else {
            null
        }
        val countryCode: String? = if (responseJson.has(COUNTRY_KEY)) {
            responseJson.optString(COUNTRY_KEY)
        } else {
            null
        }
        // optJSONObject also returns null when additionalInfo holds something other than an
        // object, such as an array, so additionalInfo ends up null in that case too.
        val additionalInfoJson = if (responseJson.has(ADDITIONAL_INFO_KEY)) {
            responseJson.optJSONObject(ADDITIONAL_INFO_KEY)
        } else {
            null
        }
        val additionalInfo: Map<String, String>? =
            if (additionalInfoJson == null) null else buildMap {
                val keysIterator = additionalInfoJson.keys()
                while (keysIterator.hasNext()) {
                    val key = keysIterator.next()
                    // Keys come from this object's own iterator, so has() holds for each of them,
                    // and optString converts every value to a string, for example 5 becomes "5".
                    val item = if (additionalInfoJson.has(key)) {
                        additionalInfoJson.optString(key)
                    } else {
                        null
                    }
                    item?.let { put(key, it) }
                }
            }

        return FWTrackPurchaseModel(
            orderId,
            value,
            currencyCode,
            countryCode,
            additionalInfo
        )
    }
}
