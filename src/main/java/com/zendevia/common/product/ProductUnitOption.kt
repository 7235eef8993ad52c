package com.zendevia.common.product

import java.io.Serializable

/** One option value of a unit (for example size M); equal when name, value and category are. */
data class ProductUnitOption(
    val name: String,
    val value: String,
    val category: CATEGORY,
) : Serializable {
    enum class CATEGORY { COLOR, OTHER }
}
