/*
 * Collects the product details state flow from the viewModel's product options and hands every
 * emitted value to a ProductDetailsListCollector.
 */
package com.zendevia.shopping.internal.productdetails

internal class ProductDetailsListStateCollector(private val viewModel: ProductDetailsListener) {
    suspend fun collect() {
        productOptionsOf(viewModel).productDetailsState.collect(ProductDetailsListCollector(viewModel))
    }
}
