/*
 * Merges each new product list into the shopping state. The current product is swapped for the
 * list entry with the same internalId and its attributes are rebuilt. Each non-empty user
 * selection is then reapplied by attribute name.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.common.product.Product
import com.zendevia.shopping.internal.toProductAttributes
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProductsUpdateCollector(
    private val viewModel: ShoppingViewModel
) : FlowCollector<List<Product>> {
    override suspend fun emit(value: List<Product>) {
        // A null state stays null, so lists that arrive before any product is open are dropped.
        viewModel.shoppingStateHolder.update { current ->
            current?.let { state ->
                val matchingOne = value.find {
                    it.internalId == state.currentProduct.internalId
                } ?: state.currentProduct

                val mergedAttributes = matchingOne.toProductAttributes()
                    .map { attr ->
                        state.currentUserSelection.firstOrNull { it.name == attr.name }
                            ?.selectedOption
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { attr.withSelectedOption(it) }
                            ?: attr
                    }
                state.copy(
                    productsList = value,
                    currentUserSelection = mergedAttributes,
                    currentProduct = matchingOne
                )
            }
        }
    }
}
