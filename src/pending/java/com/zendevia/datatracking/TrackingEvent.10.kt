package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.internal.common.TrackingRequestFactory
import com.zendevia.player.common.Playable
import org.json.JSONObject

sealed class TrackingEvent {

    sealed class VisitorEvent : TrackingEvent() {

        sealed class Shopping : VisitorEvent() {

            data class ProductCardImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel) {
                    // Both calls pass eventDuplicate = 2; what that count does is decided inside
                    // TrackingRequestFactory, so check it there before changing it.
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        name = EVENT_NAME,
                        pixelRequest = {
                            add("player_layout", "fullscreen")
                            add(productPayload.toMap())
                            add(feedItemPayload)
                        },
                        eventDuplicate = 2,
                    )
                }

                internal companion object {
                    /**
                     * The event name is the key for this request, so renaming it changes what is
                     * recorded.
                     */
                    const val EVENT_NAME = "commerce:product_card_impression"
                }
            }

            data class ProductDetailsImpression(
                override val playable: Playable?,
                override val playId: String?,
                override val productPayload: ProductPayload,
                val feedItemPayload: Map<String, Any?>,
            ) : Shopping() {

                override fun initialize(vastModel: VastModel) {
                    TrackingRequestFactory.addPixelRequest(
                        event = this,
                        name = EVENT_NAME,
                        pixelRequest = {
                            add("player_layout", "fullscreen")
                            add(productPayload.toMap())
                            add(feedItemPayload)
                        },
                        eventDuplicate = 2,
                    )
                }

                internal companion object {
                    /**
                     * This reads "product_detail" while the class name says Details. Keep the
                     * string exactly as it is.
                     */
                    const val EVENT_NAME = "commerce:product_detail_impression"
                }
            }

            /**
             * All fields are non-null, so a missing product value has to be filled in by the
             * caller before this is built. quantity is a String, while unitAmount is a Double.
             */
            data class ProductPayload(
                val productId: String,
                val productName: String,
                val unitId: String,
                val unitUrl: String,
                val unitAmount: Double,
                val currencyCode: String,
                val quantity: String,
                val variantOptions: Map<String, String>,
                val businessStoreId: String,
            ) {
                /**
                 * Keys keep the names given below, including the leading underscore on the id
                 * fields. variantOptions is wrapped in a JSONObject so it is sent as one nested
                 * object rather than flattened into separate entries; an empty map gives an empty
                 * object.
                 */
                fun toMap(): Map<String, Any?> {
                    return mapOf(
                        PRODUCT_ID to productId,
                        PRODUCT_NAME to productName,
                        UNIT_ID to unitId,
                        UNIT_URL to unitUrl,
                        UNIT_AMOUNT to unitAmount,
                        CURRENCY_CODE to currencyCode,
                        QUANTITY to quantity,
                        VARIANT_OPTIONS to JSONObject(variantOptions),
                        BUSINESS_STORE_ID to businessStoreId,
                    )
                }

                companion object {
                    private const val PRODUCT_ID = "_product_id"

                    private const val PRODUCT_NAME = "product_name"

                    private const val UNIT_ID = "_unit_id"

                    private const val UNIT_URL = "unit_url"

                    private const val UNIT_AMOUNT = "unit_amount"

                    private const val CURRENCY_CODE = "currency_code"

                    private const val QUANTITY = "quantity"

                    private const val VARIANT_OPTIONS = "variant_options"

                    private const val BUSINESS_STORE_ID = "_business_store_id"
                }
            }

            companion object
        }

        companion object
    }
}
