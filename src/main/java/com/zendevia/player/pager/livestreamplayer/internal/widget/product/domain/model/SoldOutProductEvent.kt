package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model

import com.zendevia.common.livestream.LivestreamProduct

/** What the host does to a livestream's products' availability: one disabled (sold out) or enabled, or the disabled set reset. */
internal sealed interface SoldOutProductEvent {

    sealed interface SingleProduct : SoldOutProductEvent {
        val product: LivestreamProduct

        data class Disabled(override val product: LivestreamProduct) : SingleProduct
        data class Enabled(override val product: LivestreamProduct) : SingleProduct
    }

    data class Reset(val disabledProducts: List<LivestreamProduct>) : SoldOutProductEvent
}
