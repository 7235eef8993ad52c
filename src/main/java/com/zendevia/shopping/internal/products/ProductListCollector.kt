/*
 * Handles each products state by replacing the adapter's items wholesale and rebinding every row.
 * Reading productsAdapter here creates the adapter if needed.
 */
package com.zendevia.shopping.internal.products

import kotlinx.coroutines.flow.FlowCollector

internal class ProductListCollector(
    private val owner: ShoppingProductsFragment
) : FlowCollector<ProductsState> {

    override suspend fun emit(value: ProductsState) {
        val state = value
        val adapter = owner.productsAdapter.value

        val items = state.productsItems
        adapter.items.clear()
        adapter.items.addAll(items)
        // Full refresh, with no diffing, because the whole list was just swapped.
        adapter.notifyDataSetChanged()
    }

}
