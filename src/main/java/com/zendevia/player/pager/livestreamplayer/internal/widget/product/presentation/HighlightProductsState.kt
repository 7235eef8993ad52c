package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

/** The products the host highlights now, in the order highlighted. */
internal data class HighlightProductsState(
    val highlightedItems: List<HighlightProductItem> = emptyList(),
)

/** A highlighted product's card; [onClick] reports a tap on it. */
internal data class HighlightProductItem(
    val product: com.zendevia.common.product.Product,
    val onClick: () -> Unit,
) {
    override fun equals(other: Any?) = other is HighlightProductItem && other.product == product
    override fun hashCode() = product.hashCode()
}
