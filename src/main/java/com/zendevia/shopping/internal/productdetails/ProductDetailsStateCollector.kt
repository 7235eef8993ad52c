/*
 * Collects the shared view model's events with a ProductDetailsEventCollector, suspending until
 * that flow completes or is cancelled.
 */
package com.zendevia.shopping.internal.productdetails

internal class ProductDetailsStateCollector(
    private val viewModel: ProductDetailsViewModel
) {
    suspend fun collectState() {
        viewModel.sharedViewModel.events.collect(
            ProductDetailsEventCollector(
                viewModel
            )
        )
    }
}
