/*
 * Keeps the view model's collection of highlighted products in step with a stream of highlight
 * events. A reset replaces the whole collection, while single and multiple highlight or
 * un-highlight events add or remove only the products they carry.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.HighlightProductEvent
import kotlinx.coroutines.flow.FlowCollector

internal class HighlightedProductEventsCollector(
    private val viewModel: LiveViewModel
) : FlowCollector<HighlightProductEvent> {
    override suspend fun emit(event: HighlightProductEvent) {
        viewModel.logger.d("Observing highlight product event highlightedProductEvent: $event")
        when (event) {
            is HighlightProductEvent.Reset -> {
                // Clearing before adding makes a reset authoritative, so products highlighted
                // earlier but missing from the reset list are dropped.
                viewModel.highlightedProducts.clear()
                viewModel.highlightedProducts.addAll(event.highlightProducts)
            }
            is HighlightProductEvent.SingleProduct.Highlighted -> {
                viewModel.highlightedProducts.add(event.product)
            }
            is HighlightProductEvent.MultipleProduct.Highlighted -> {
                viewModel.highlightedProducts.addAll(event.products)
            }
            is HighlightProductEvent.SingleProduct.UnHighlighted -> {
                viewModel.highlightedProducts.remove(event.product)
            }
            is HighlightProductEvent.MultipleProduct.UnHighlighted -> {
                viewModel.highlightedProducts.removeAll(event.products)
            }
        }
    }
}
