/*
 * Key names matching FWTrackPurchaseModelDeserializer, with countryCode stored under the name
 * COUNTRY_KEY; no functions are declared here.
 */
package com.torbedex.bridge.models

object FWTrackPurchaseModelSerializer {

    private const val ORDER_ID_KEY = "orderId"
    private const val VALUE_KEY = "value"
    private const val CURRENCY_CODE_KEY = "currencyCode"
    private const val COUNTRY_KEY = "countryCode"
    private const val ADDITIONAL_INFO_KEY = "additionalInfo"
}
