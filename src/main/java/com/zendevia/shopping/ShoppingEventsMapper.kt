/*
 * Translates each shopping UI event into the matching visitor tracking event. A single extension
 * function switches on the ShoppingEvent subtype and builds a playable from the feed element. It
 * passes the play id and feed payload through unchanged, together with the product data the event
 * carries. The when is the return value and has no else branch, so it compiles only while every
 * ShoppingEvent subtype has a case here, and adding a subtype forces a new mapping.
 */
package com.zendevia.shopping

import com.zendevia.common.feed.FeedElement
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.uikit.toPlayable

internal object ShoppingEventsMapper {
    /**
     * The complexity warning comes from having one branch per event type, and the unchecked cast
     * is the product list conversion below.
     */
    @Suppress("CyclomaticComplexMethod", "UNCHECKED_CAST")
    fun ShoppingEvent.toTrackingEvent(
        feedElement: FeedElement,
        playId: String,
        feedElementPayload: Map<String, Any>
    ): TrackingEvent.VisitorEvent.Shopping {
        return when (this) {
            is ShoppingEvent.ProductListImpression -> {
                // This is the only branch that sends a list: each list payload becomes a map cast
                // to non-null values, and productPayload is null because no single product is
                // involved.
                TrackingEvent.VisitorEvent.Shopping.CreateProductListItemImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    feedItemPayload = feedElementPayload,
                    // The payloads' maps hold no nulls.
                    productListPayload = productListPayload.map { it.toMap() as Map<String, Any> },
                    productPayload = null,
                )
            }

            is ShoppingEvent.ProductCardImpression -> {
                // Card and highlight impressions carry the same fields and differ only in the
                // tracking type chosen.
                TrackingEvent.VisitorEvent.Shopping.ProductCardImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }

            is ShoppingEvent.HighLightProductCardImpression -> {
                TrackingEvent.VisitorEvent.Shopping.HighLightProductCardImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }

            is ShoppingEvent.CtaButtonClick -> {
                // A CTA button click is tracked as AddToCart, with the drawer state, unit URL and
                // button label of that click.
                TrackingEvent.VisitorEvent.Shopping.AddToCart(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState,
                    unitUrl = unitUrl,
                    ctaLabel = ctaLabel
                )
            }

            is ShoppingEvent.ClickPdpLink -> {
                // Link clicks keep the drawer state and the target URL.
                TrackingEvent.VisitorEvent.Shopping.ClickPdpLink(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState,
                    url = url
                )
            }

            is ShoppingEvent.ClickProductCart -> {
                // ClickProductCart maps to ClickProductCard and adds whether the card was a custom
                // one.
                TrackingEvent.VisitorEvent.Shopping.ClickProductCard(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    isCustomProductCard = isCustomProductCard
                )
            }

            is ShoppingEvent.ClickProductListItem -> {
                // This branch and the next two carry only the product and feed payloads.
                TrackingEvent.VisitorEvent.Shopping.ClickProductListItem(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }

            is ShoppingEvent.ClickShoppingBag -> {
                TrackingEvent.VisitorEvent.Shopping.ClickShoppingBag(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }

            is ShoppingEvent.ClickShoppingCart -> {
                TrackingEvent.VisitorEvent.Shopping.ClickShoppingCart(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }

            is ShoppingEvent.DismissProductSummary -> {
                // Dismissals also record the drawer state at the moment of dismissal.
                TrackingEvent.VisitorEvent.Shopping.DismissProductSummary(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload,
                    drawerState = drawerState,
                )
            }

            is ShoppingEvent.ProductDetailsImpression -> {
                // Details impressions take the same minimal shape as list item clicks.
                TrackingEvent.VisitorEvent.Shopping.ProductDetailsImpression(
                    playable = feedElement.toPlayable(),
                    playId = playId,
                    productPayload = productPayload,
                    feedItemPayload = feedElementPayload
                )
            }
        }
    }
}
