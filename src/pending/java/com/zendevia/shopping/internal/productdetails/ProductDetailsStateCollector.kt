package com.zendevia.shopping.internal.productdetails

internal class ProductDetailsStateCollector(
    private val viewModel: ProductOptionsViewModel
) {
    /**
     * Suspends for as long as the events flow is collected, handing each event to a collector
     * bound to the same view model.
     */
    suspend fun collectState() {
        viewModel.productDetailsViewModel.events.collect(
            ProductDetailsEventCollector(
                viewModel = viewModel
            )
        )
    }
}
