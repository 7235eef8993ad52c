/*
 * Smooth-scrolls the product details list to the index carried by each IndexHolder that the scroll
 * event flow emits.
 */
package com.zendevia.shopping.internal.productdetails

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollToPositionCollector(private val viewModel: ProductDetailsListener) :
    FlowCollector<IndexHolder?> {
    override suspend fun emit(value: IndexHolder?) {
        // A null emission returns early, so it is a no-op and not a scroll to zero.
        val indexHolder = value as? IndexHolder ?: return
        viewModel.binding.rvProductDetails.run {
            // A new scroller is built for every event, and its target is set before it is started.
            val scroller = SnapPreferenceScroller(-1, context)
            scroller.targetPosition = indexHolder.index
            // If no layout manager is attached, the event is dropped without any error.
            layoutManager?.startSmoothScroll(scroller)
        }
    }
}
