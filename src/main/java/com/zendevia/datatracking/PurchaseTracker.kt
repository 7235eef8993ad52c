/*
 * Declares a suspending purchase record with an order id, optional value, currency and country,
 * and extra details.
 */
package com.zendevia.datatracking

interface PurchaseTracker {
    suspend fun trackPurchase(
        orderId: String,
        value: Double?,
        currencyCode: String?,
        countryCode: String?,
        additionalInfo: Map<String, String>
    )
}
