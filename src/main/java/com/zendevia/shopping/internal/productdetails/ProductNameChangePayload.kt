/*
 * Carries the new product name when a title item's name changes.
 */
package com.zendevia.shopping.internal.productdetails

internal class ProductNameChangePayload(val productName: String)
