/*
 * Row model for the image header. A change in imagePosition becomes an ImagePositionPayload, and a
 * null onKeyMomentClicked makes key-moment clicks do nothing.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.common.product.ProductImage
import com.zendevia.shopping.ShoppingTheme

internal data class ProductDetailsHeaderItem(
    override val id: String,
    val productImages: List<ProductImage>,
    val imagePosition: Int,
    val theme: ShoppingTheme,
    val hasKeyMoment: Boolean,
    val onKeyMomentClicked: (() -> Unit)?
) : Identifiable
