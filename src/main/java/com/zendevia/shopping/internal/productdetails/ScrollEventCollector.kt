/*
 * Collects the product details scroll event flow and passes each emitted value to
 * ScrollToPositionCollector, which performs the scroll.
 */
package com.zendevia.shopping.internal.productdetails

internal class ScrollEventCollector(private val viewModel: ProductDetailsListener) {
    suspend fun collect() {
        productOptionsOf(viewModel).productDetailsScrollEvent.collect(
            ScrollToPositionCollector(viewModel)
        )
    }
}
