/*
 * A closed set of shopping tracking events. Because the class is sealed, a when expression over
 * ShoppingEvent can cover every case without else. Adding a subclass makes such exhaustive when
 * expressions fail to compile until they handle it. Each case is a data class holding product
 * payloads, plus drawer state or URLs where a click needs them.
 */
package com.zendevia.shopping

import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.AddToCart.CtaLabel
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.ProductPayload

/** What the shopping screens report for tracking (ShoppingEventsMapper turns them into tracking events). */
sealed class ShoppingEvent {
    /**
     * Carries a whole list of payloads, while every other case carries a single product.
     */
    data class ProductListImpression(val productListPayload: List<ProductPayload>) : ShoppingEvent()
    data class ProductCardImpression(val productPayload: ProductPayload) : ShoppingEvent()
    data class HighLightProductCardImpression(val productPayload: ProductPayload) : ShoppingEvent()
    data class CtaButtonClick(
        val productPayload: ProductPayload,
        val drawerState: EventTrackingDrawerState,
        val unitUrl: String,
        val ctaLabel: CtaLabel,
    ) : ShoppingEvent()
    /**
     * url is nullable here, unlike CtaButtonClick's unitUrl.
     */
    data class ClickPdpLink(
        val productPayload: ProductPayload,
        val drawerState: EventTrackingDrawerState,
        val url: String?,
    ) : ShoppingEvent()
    data class ClickProductCart(val productPayload: ProductPayload, val isCustomProductCard: Boolean) : ShoppingEvent()
    data class ClickProductListItem(val productPayload: ProductPayload) : ShoppingEvent()
    data class ClickShoppingBag(val productPayload: ProductPayload) : ShoppingEvent()
    data class ClickShoppingCart(val productPayload: ProductPayload) : ShoppingEvent()
    data class DismissProductSummary(
        val productPayload: ProductPayload,
        val drawerState: EventTrackingDrawerState,
    ) : ShoppingEvent()
    data class ProductDetailsImpression(val productPayload: ProductPayload) : ShoppingEvent()
}
