package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.datatracking.internal.request.PixelRequestBuilder
import com.zendevia.player.common.Playable

sealed class TrackingEvent {

    sealed class VisitorEvent: TrackingEvent() {

        /**
         * Empty companions exist so extension functions can be declared on the event types.
         */
        companion object

        sealed class Shopping: VisitorEvent() {

            companion object

            data class ClickProductCard(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val isCustomProductCard: Boolean
                ): Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_product_card"
                    const val FIELD_IS_CUSTOM_PRODUCT_CARD = "is_custom_product_card"
                }
                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        this,
                        EVENT_NAME,
                        {
                            // The builder lambda is typed on a supertype; the cast lets it call
                            // add/addAll and throws if the factory passes another builder type.
                            this as PixelRequestBuilder
                            // Every event in this file reports the fullscreen layout regardless of
                            // where it was triggered.
                            add("player_layout", "fullscreen")
                            addAll(productPayload.toMap())
                            add(FIELD_IS_CUSTOM_PRODUCT_CARD,isCustomProductCard)
                            // Feed item entries are added last, so any key they share with the
                            // fixed fields or the product payload is written after those values.
                            addAll(feedItemPayload)
                        },
                        2
                    )
                }

            }

            /**
             * The key, not the enum name, is what goes into the drawer_state field.
             */
            enum class EventTrackingDrawerState(val key: String) {
                FULL("full"),
                PARTIAL("partial")
            }

            data class ClickPdpLink(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val drawerState: EventTrackingDrawerState,
                val url: String?
            ): Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_pdp_link"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME,
                        pixelRequest = {
                            this as PixelRequestBuilder
                            add("player_layout", "fullscreen")
                            add("unit_url", url ?: "")
                            add("drawer_state", drawerState.key)
                            addAll(productPayload.toMap())
                            addAll(feedItemPayload)
                        },
                        version = 2
                    )
                }
            }

            data class ClickProductListItem(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
            ) : Shopping() {
                companion object {
                    const val EVENT_NAME = "commerce:click_product_list_item"
                    /**
                     * This constant is never written by this event's builder; only
                     * ClickProductCard sends the custom card flag.
                     */
                    const val FIELD_IS_CUSTOM_PRODUCT_CARD = "is_custom_product_card"
                }

                override fun initialize(vastModel: VastModel?) {
                    TrackingRequestFactory.addPixelRequest(
                        this,
                        EVENT_NAME,
                        {
                            this as PixelRequestBuilder
                            add("player_layout", "fullscreen")
                            addAll(productPayload.toMap())
                            addAll(feedItemPayload)
                        },
                        2
                    )
                }
            }
        }
    }
}
