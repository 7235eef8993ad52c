package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.player.common.Playable

public sealed class TrackingEvent {

    public sealed class VisitorEvent : TrackingEvent() {

        public sealed class Shopping : VisitorEvent() {

            /**
             * Sent when a product card is shown. It carries the product and feed-item fields with
             * the layout fixed to fullscreen.
             */
            public data class CreateProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        // The lambda's receiver is cast to PixelRequestBuilder so that parameter
                        // and parameters can be called; a builder of any other type makes this
                        // throw ClassCastException.
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        // Product fields are added before feed-item fields here, while the click
                        // events add them the other way round; keep each order as it is when
                        // editing.
                        parameters(productPayload.toMap())
                        parameters(feedItemPayload)
                    }
                }

                public companion object {

                    /**
                     * This string is the eventType of the pixel request, so changing it changes
                     * the event name that is reported.
                     */
                    public const val EVENT_NAME: String = "commerce:create_product_card_impression"
                }
            }

            /**
             * Sent when the shopping bag is clicked. Its request is built the same way as
             * ClickShoppingCart's and differs only in EVENT_NAME.
             */
            public data class ClickShoppingBag(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        // Feed-item fields go in first, then product fields.
                        parameters(feedItemPayload)
                        parameters(productPayload.toMap())
                    }
                }

                public companion object {

                    public const val EVENT_NAME: String = "commerce:click_shopping_bag"
                }
            }

            public data class ClickShoppingCart(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        eventType = EVENT_NAME,
                    ) {
                        this as PixelRequestBuilder
                        parameter("player_layout", "fullscreen")
                        parameters(feedItemPayload)
                        parameters(productPayload.toMap())
                    }
                }

                public companion object {

                    public const val EVENT_NAME: String = "commerce:click_shopping_cart"
                }
            }

            public companion object
        }

        public companion object
    }

}
