package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.player.common.Playable
import org.json.JSONArray
import org.json.JSONObject

sealed class TrackingEvent {
    sealed class VisitorEvent : TrackingEvent() {

        companion object

        sealed class Shopping : VisitorEvent() {

            companion object

            class ProductPayload(
                private val productId: String,
                private val productReference: String? = null
            ) {

                /**
                 * A null productReference leaves out its key entirely, so the map has one or two
                 * entries and never holds a null value.
                 */
                fun toMap(): Map<String, String> = buildMap {
                    put("product_id", productId)
                    if (productReference != null) {
                        put("product_reference", productReference)
                    }
                }
            }

            data class HighLightProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>
            ): Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:highlighted_product_impression"
                }

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        // Product keys are added after the fixed layout parameter, and feed item
                        // keys after those.
                        addParameters(productPayload.toMap())
                        addParameters(feedItemPayload)
                    }
                }
            }

            data class DismissProductSummary(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any>,
                val drawerState: EventTrackingDrawerState
            ): Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:dismiss_product_summary"
                }

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        addParameter("drawer_state", drawerState.key)
                        addParameters(productPayload.toMap())
                        addParameters(feedItemPayload)
                    }
                }
            }

            /**
             * Unlike the other shopping events, productPayload may be null here and is not sent;
             * products go only through the event_properties JSON.
             */
            data class CreateProductListItemImpression(
                override val playable: Playable?,
                override val playId: String?,
                val feedItemPayload: Map<String, Any>,
                val productListPayload: List<Map<String, Any>>,
                override val productPayload: ProductPayload?
            ) : Shopping() {

                companion object {
                    const val EVENT_NAME: String = "commerce:product_list_item_impression"
                }

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        trackingEvent = this,
                        eventName = EVENT_NAME
                    ) {
                        addParameter("player_layout", "fullscreen")
                        // Merge the product list into any existing event properties JSON
                        val eventProperties = parameters["event_properties"]?.let { JSONObject(it as String) } ?: JSONObject()
                        // Each product map becomes one JSON object in order; an empty list still
                        // sends "products" as [].
                        val products = JSONArray().apply {
                            productListPayload.forEach { productListPayload ->
                                put(JSONObject(productListPayload))
                            }
                        }
                        eventProperties.put("products", products)
                        // The merged object is written back as one JSON string, so the product
                        // list travels inside event_properties rather than as separate parameters.
                        parameters["event_properties"] = eventProperties.toString()
                        // Feed item entries are added last, so how a clash with "player_layout" or
                        // "event_properties" resolves depends on addParameters.
                        addParameters(feedItemPayload)
                    }
                }
            }


            /**
             * The key, not the enum name, is the value sent as "drawer_state".
             */
            enum class EventTrackingDrawerState(val key: String){
                FULL("full"), PARTIAL("partial")
            }
        }
    }
}
