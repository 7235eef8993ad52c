package com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation

import com.zendevia.common.product.Product

/** What the highlighted products view is asked to do. */
internal sealed interface UiAction {
    data class OnProductClicked(val product: Product) : UiAction
}
