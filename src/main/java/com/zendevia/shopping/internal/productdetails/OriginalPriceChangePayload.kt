/*
 * Carries the new original price when a title item's original price changes.
 */
package com.zendevia.shopping.internal.productdetails

internal class OriginalPriceChangePayload(val originalPrice: String)
