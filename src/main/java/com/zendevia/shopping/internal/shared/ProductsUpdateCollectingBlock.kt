/*
 * Collects the hydrator's eventsFlow into a ProductsUpdateCollector for the view model; invoke
 * suspends until that flow completes.
 */
package com.zendevia.shopping.internal.shared

import com.zendevia.shopping.internal.ProductHydratorImpl
import kotlinx.coroutines.CoroutineScope

internal class ProductsUpdateCollectingBlock(
    private val source: ProductHydratorImpl,
    private val viewModel: ShoppingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.eventsFlow.collect(
            ProductsUpdateCollector(viewModel)
        )
    }
}
