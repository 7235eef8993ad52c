/*
 * Holds a working copy of a product list that callers rewrite one product at a time and then
 * publish. hydrate swaps in rebuilt products under the instance lock, and completeHydration emits
 * a snapshot on events and returns the list.
 */
package com.zendevia.shopping.internal

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers

import com.zendevia.common.product.Product
import com.zendevia.shopping.ProductHydrator
import com.zendevia.shopping.ProductHydrator.ProductBuilder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ProductHydratorImpl(products: List<Product>) : ProductHydrator {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and launched work runs on
     * the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    internal val events = MutableSharedFlow<List<Product>>()
    val eventsFlow = events

    internal val products = products.toMutableList()

    @Synchronized
    override fun hydrate(productId: String, builderBlock: (ProductBuilder) -> ProductBuilder) {
        // An id with no match returns without calling builderBlock. With duplicate ids, only the
        // first match is replaced.
        val oldProduct = this.products.find { it.id == productId } ?: return
        val newProduct = builderBlock(ProductBuilder(oldProduct)).product

        // The rebuilt product is appended rather than put back in place, so hydrating A in [A, B,
        // C] gives [B, C, A].
        this.products.remove(oldProduct)
        this.products.add(newProduct)
    }

    @Synchronized
    override fun completeHydration(): List<Product> {
        // The snapshot is taken when this coroutine runs, not at the call. Since events has no
        // replay, it reaches only collectors subscribed at that moment.
        scope.launch {
            events.emit(products.toList())
        }
        // Returns the backing list itself, so later hydrate calls show through it.
        return products
    }
}
