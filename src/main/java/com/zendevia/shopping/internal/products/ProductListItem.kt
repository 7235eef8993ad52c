/*
 * One product row's display data. The price and the key-moment marker can be hidden, and the
 * key-moment click callback is optional.
 */
package com.zendevia.shopping.internal.products

import androidx.annotation.ColorRes
import com.zendevia.common.product.Product
import com.zendevia.shopping.ShoppingTheme

internal data class ProductListItem(
    val productName: String,
    val productPrice: String,
    val iconUrl: String?,
    val product: Product,
    val hidePrice: Boolean,
    @ColorRes val textColor: Int,
    val theme: ShoppingTheme,
    val hasKeyMoment: Boolean,
    val onKeyMomentClicked: (() -> Unit)?,
)
