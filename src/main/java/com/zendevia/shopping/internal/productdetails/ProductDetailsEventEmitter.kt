/*
 * Wraps the fixed index in an IndexHolder and emits it into the view model's indexFlow, suspending
 * while that emit suspends.
 */
package com.zendevia.shopping.internal.productdetails

internal class ProductDetailsEventEmitter(
    private val viewModel: ProductDetailsViewModel,
    private val index: Int
) {
    suspend fun emitIndex() {
        viewModel.indexFlow.emit(
            IndexHolder(index)
        )
    }
}
