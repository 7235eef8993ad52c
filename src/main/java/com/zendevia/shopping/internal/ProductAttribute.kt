/*
 * Holds one product attribute: its name, every value seen across units, its category and the
 * chosen value, if any.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.ProductUnitOption

data class ProductAttribute(
    val name: String,
    val options: Set<String>,
    val category: ProductUnitOption.CATEGORY,
    val selectedOption: String?,
) {
    fun withSelectedOption(option: String?): ProductAttribute = copy(selectedOption = option)
}
