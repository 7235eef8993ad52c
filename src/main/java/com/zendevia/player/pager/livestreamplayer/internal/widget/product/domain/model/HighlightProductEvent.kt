/*
 * Models the host's highlight changes as a closed hierarchy, so a when over it can be exhaustive:
 * the single and multiple variants each have Highlighted and UnHighlighted, and Reset replaces the
 * whole set.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model

import com.zendevia.common.livestream.LivestreamProduct

/** What the host does to the livestream's highlighted products: one or several (un)highlighted, or the whole set reset. */
internal sealed interface HighlightProductEvent {

    sealed interface SingleProduct : HighlightProductEvent {
        val product: LivestreamProduct

        data class Highlighted(override val product: LivestreamProduct) : SingleProduct
        data class UnHighlighted(override val product: LivestreamProduct) : SingleProduct
    }

    sealed interface MultipleProduct : HighlightProductEvent {
        val products: List<LivestreamProduct>

        data class Highlighted(override val products: List<LivestreamProduct>) : MultipleProduct
        data class UnHighlighted(override val products: List<LivestreamProduct>) : MultipleProduct
    }

    /**
     * An empty list clears every highlight.
     */
    data class Reset(val highlightProducts: List<LivestreamProduct>) : HighlightProductEvent
}
