/*
 * Carries the new price string when a title item's product price changes.
 */
package com.zendevia.shopping.internal.productdetails

internal class PriceChangePayload(val price: String)
