package com.zendevia.shopping.internal.productoptions

import kotlinx.coroutines.flow.Flow

/** Shows each options state: the values replace the list. Suspends while the state is collected. */
internal class ProductOptionsCollectionContinuation(
    private val fragment: ProductOptionsFragment,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun collect() {
        (fragment.optionsViewModelLazy.value.mapper as Flow<ProductOptionsState>).collect { state ->
            val adapter = fragment.optionsAdapter
            adapter.items.clear()
            adapter.items.addAll(state.items)
            adapter.notifyDataSetChanged()
        }
    }
}
