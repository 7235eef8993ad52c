/*
 * Lists the commands the live screen's UI handles. These cover showing and hydrating the shopping
 * overlay, supplying or updating its products, opening one product's details, and starting or
 * stopping the livestream player.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.product.Product

internal sealed class LiveUiAction {

    object ShowShoppingOverlay : LiveUiAction()
    object RequestShoppingHydration : LiveUiAction()

    class PrepareShopping(
        val products: List<Product>
    ) : LiveUiAction()

    data class UpdateShoppingProducts(
        val products: List<Product>
    ) : LiveUiAction()

    class ShowShoppingProductDetails(
        val product: Product
    ) : LiveUiAction()

    /**
     * Carries the provider details and whether playback begins muted.
     */
    data class StartLivestreamPlayer(
        val providerInfo: LivestreamProviderInfo,
        val startMuted: Boolean
    ) : LiveUiAction()

    object StopLivestreamPlayer : LiveUiAction()
}
