/*
 * Builds FWShoppingCtaResult from JSON, and a null input gives null. Absent keys give null fields
 * because each key is checked with has() before optString.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWShoppingCtaResultRes
import org.json.JSONObject

object FWShoppingCtaResultDeserializer {

    private const val RES_KEY = "res"
    private const val TIPS_KEY = "tips"

    fun deserialize(responseJson: JSONObject?): FWShoppingCtaResult? {
        if (responseJson == null) {
            return null
        }

        val res: String? = if (responseJson.has(RES_KEY)) {
            responseJson.optString(RES_KEY)
        } else {
            null
        }
        val tips: String? = if (responseJson.has(TIPS_KEY)) {
            responseJson.optString(TIPS_KEY)
        } else {
            null
        }

        // A blank res, for example "", maps to null instead of going to fromRawValue.
        return FWShoppingCtaResult(
            if (res.isNullOrBlank()) null else FWShoppingCtaResultRes.fromRawValue(res),
            tips
        )
    }
}
