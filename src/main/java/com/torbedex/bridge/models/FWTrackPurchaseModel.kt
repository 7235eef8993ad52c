/*
 * Purchase data to track: order, amount, currency, country and extra string pairs, all optional.
 */
package com.torbedex.bridge.models

data class FWTrackPurchaseModel(
    val orderId: String? = null,
    val value: Double? = null,
    val currencyCode: String? = null,
    val countryCode: String? = null,
    val additionalInfo: Map<String, String>? = null
)
