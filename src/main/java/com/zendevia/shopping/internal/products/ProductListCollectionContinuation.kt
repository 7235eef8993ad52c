/*
 * Suspends while it feeds the products view model's state flow into a ProductListCollector for the
 * owning fragment.
 */
package com.zendevia.shopping.internal.products

internal class ProductListCollectionContinuation(
    private val owner: ShoppingProductsFragment
) {
    suspend fun collect() {
        val vm = owner.productsViewModelLazy.value
        vm.productsState.collect(ProductListCollector(owner))
    }
}
