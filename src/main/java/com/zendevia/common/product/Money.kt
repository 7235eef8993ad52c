package com.zendevia.common.product

import java.io.Serializable

/** An amount in a currency. */
data class Money(
    val amount: Double,
    val currency: CurrencyCode,
) : Serializable {
    /** The currency, as the price formatting reads it. */
    val currencyCode: CurrencyCode get() = currency
}
