/*
 * Row model for the name and prices; a change in the name, price or original price each becomes
 * its own diff payload.
 */
package com.zendevia.shopping.internal.productdetails

internal data class ProductDetailsTitleItem(
    override val id: String,
    val productName: String,
    val productPrice: String,
    val originalPrice: String,
    val isLinkButtonVisible: Boolean,
    val mainTextColor: Int,
    val originalPriceTextColorRes: Int,
    val hidePrice: Boolean
) : Identifiable
