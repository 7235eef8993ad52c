/*
 * Checks whether picking one attribute value, while keeping the user's other current selections,
 * matches an available unit of the current product.
 */
package com.zendevia.shopping.internal

import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.internal.log.ShoppingLogWriter
import com.zendevia.shopping.internal.shared.ShoppingState

internal class AvailabilityChecker(private val logger: ShoppingLogWriter) {
    fun isCombinationAvailable(
        shoppingState: ShoppingState,
        attributeName: String,
        attributeValue: String
    ): Boolean {
        val product = shoppingState.currentProduct
        val selectedAttributes = shoppingState.currentUserSelection

        // Each available unit becomes its options sorted by name, so list equality can match them
        // whatever their stored order; units whose flag is false or null are dropped.
        val setOptionsCombination = product.units
            // Get all available unit combinations
            .filter { it.isAvailable == true }
            // Sort each unit's options so combinations compare in a stable order
            .map { unit ->
                unit.options.sortedBy { it.name }
            }
            // Create a set of all possible unit combinations.
            .toSet()
        logger.v("Available combinations: $setOptionsCombination")
        // Construct the current combination with the candidate value applied
        val optionCombination = selectedAttributes
            .map { attribute ->
                if (attribute.name == attributeName) {
                    // The attribute being tested takes the candidate value, and every other
                    // attribute keeps its current choice, or an empty value if it has none.
                    ProductUnitOption(attributeName, attributeValue, attribute.category)
                } else {
                    ProductUnitOption(
                        attribute.name,
                        attribute.selectedOption.orEmpty(),
                        attribute.category
                    )
                }
            }
            .sortedBy { it.name }
        logger.v("Current combination: $optionCombination")
        // Example: available units [color=red,size=M] and [color=red,size=L] with size=M selected;
        // testing color=blue gives [blue,M], which is not in the set, so the result is false.
        val isAvailable = setOptionsCombination.contains(optionCombination)
        logger.d("isAvailable: $isAvailable")
        return isAvailable
    }
}
