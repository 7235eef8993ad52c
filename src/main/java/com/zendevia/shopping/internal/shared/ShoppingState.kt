/*
 * Immutable state of the shopping sheet for the product on display, with its product list and the
 * attribute choices made so far. findSelectedUnit matches those choices against the product's
 * units, and withAttribute returns a copy with one choice replaced by name.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductUnit
import com.zendevia.shopping.internal.ProductAttribute

internal data class ShoppingState(
    val productsList: List<Product>,
    val currentUserSelection: List<ProductAttribute>,
    val currentProduct: Product,
    val userIntentionAttribute: ProductAttribute?,
    val currentProductHasKeyMoment: Boolean,
    val onKeyMomentClicked: (() -> Unit)?
) {
    fun findSelectedUnit(): ProductUnit? {
        return currentProduct.units.firstOrNull { variant ->
            variant.options.all { option ->
                val attribute = currentUserSelection.firstOrNull { it.name == option.name }
                // Every option needs a same-named attribute whose choice is non-empty and equal to
                // the option value, so a blank choice rejects the unit, while a unit with no
                // options matches at once.
                attribute?.selectedOption.isNullOrEmpty().not() && option.value == attribute?.selectedOption
            }
        }
    }

    fun withAttribute(attribute: ProductAttribute, attributeValue: String): ShoppingState {
        val updatedAttribute = attribute.withSelectedOption(attributeValue)
        return copy(
            currentUserSelection = currentUserSelection.map { productAttribute ->
                if (productAttribute.name == updatedAttribute.name) {
                    updatedAttribute
                } else {
                    productAttribute
                }
            }
        )
    }
}
